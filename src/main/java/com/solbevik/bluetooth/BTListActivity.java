/*
 * List screen that applies the stored language choice on creation and then turns the Bluetooth
 * adapter on. refresh reads the "music_language" preference: "en" selects English, and any other
 * value, including a missing one, selects Chinese. It changes both the JVM default locale and the
 * base context's resources.
 */
package com.solbevik.bluetooth;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

public class BTListActivity extends ListActivity{



	/**
	 * getDefaultAdapter returns null on a device without Bluetooth, and then the enable call in
	 * onCreate throws.
	 */
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refresh();
		bluetoothAdapter.enable();

	}
	
	public void refresh(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String localeLanguage = sp.getString("music_language", "");
		Configuration config = new Configuration();
		if("en".equals(localeLanguage)){
			Locale.setDefault(Locale.ENGLISH);
			config.locale = Locale.ENGLISH;
		}else {
			Locale.setDefault(Locale.CHINA);
			config.locale = Locale.CHINA;
		}
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
	}
}

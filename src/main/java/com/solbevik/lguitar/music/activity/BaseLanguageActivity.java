/*
 * Applies the stored app language each time a screen resumes and then starts session tracking,
 * which onPause stops.
 */
package com.solbevik.lguitar.music.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.analytics.tracking.SessionTracker;
import com.solbevik.lguitar.music.model.Constants;

/**
 * 功能名称： -all在Activity页面加载最前面执行设置app语言功能
 * 
 */
public abstract class BaseLanguageActivity extends Activity {

	/** The prefs. */
	protected SharedPreferences prefs;

	/**
	 * 功能（Activity调授）：程序重新开始页面时执行的方法 功能方法名:onResume
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference defaults to "cn", which maps to the code "ch". Any other stored
		// value, such as "de", falls through to "en".
		String language = prefs.getString("music_language", "cn");
		if ("cn".equals(language)) {
			Constants.setLanguage("ch", BaseLanguageActivity.this);
		} else {
			Constants.setLanguage("en", BaseLanguageActivity.this);
		}
		SessionTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}
}

/*
 * Launch screen that shows the loading layout for 1.5 seconds, then opens MainActivity and closes
 * itself; resume and pause are also reported to SessionTracker.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.analytics.tracking.SessionTracker;

public class SplashActivity extends Activity {
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// The wait runs on its own thread so onCreate returns and the layout can draw; if the
		// sleep is interrupted, MainActivity opens early.
		new Thread() {
			public void run() {

				try {
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				SplashActivity.this.startActivity(intent);
				finish();

				super.run();
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}

}

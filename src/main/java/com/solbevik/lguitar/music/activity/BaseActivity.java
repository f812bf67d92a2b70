/*
 * Base class for the music screens. onCreate removes the title bar, opens the default shared
 * preferences and calls initControls; every onStart calls setDataSource, so subclasses build their
 * views before first loading data. onResume applies the saved language and reports the session to
 * SessionTracker, paired with onPause. Typed getPreference and setPreference wrappers read from
 * and commit to the default preferences. showSpinnerDialog and dismissSpinnerDialog drive one
 * reusable ProgressDialog through baseHandler.
 */
package com.solbevik.lguitar.music.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.analytics.tracking.SessionTracker;
import com.solbevik.lguitar.music.model.Constants;

/**
 * Activity基类，主要完成全局变量的初始化及公用方法
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext = this;
	protected Bundle savedState;
	protected SharedPreferences prefs;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ProgressDialog pdialog;
	private final int showPDialog =1;
	private final int dissmissPDialog=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initControls, which sets the content view; a window feature cannot be
		// requested after that.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.savedState = savedInstanceState;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		initControls();
	}

	/**
	 * 界面恢复后的处理，根据设置切换语言
	 */
	@Override
	protected void onResume() {
		super.onResume();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// A missing key counts as "cn" and selects "ch"; any other stored value selects English.
		String language = prefs.getString("music_language", "cn");

		if ("cn".equals(language)) {
			Constants.setLanguage("ch", this);
		} else
			Constants.setLanguage("en", this);

		SessionTracker.onResume(this);
	}

	/**
	 * 界面卸载的处理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it does not outlive its window.
		if(pdialog != null && pdialog.isShowing()){
			pdialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setDataSource();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}

	public String getPreference(String key, String defaultVal) {
		return preferences.getString(key, defaultVal);
	}

	/**
	 * commit writes synchronously. Each setter commits a single value.
	 */
	public void setPreference(String key, String val) {
		editor.putString(key, val);
		editor.commit();
	}

	public int getPreference(String key, int defaultVal) {
		return preferences.getInt(key, defaultVal);
	}

	public void setPreference(String key, int val) {
		editor.putInt(key, val);
		editor.commit();
	}

	public boolean getPreference(String key, boolean defaultVal) {
		return preferences.getBoolean(key, defaultVal);
	}

	public void setPreference(String key, boolean val) {
		editor.putBoolean(key, val);
		editor.commit();
	}

	public float getPreference(String key, float defaultVal) {
		return preferences.getFloat(key, defaultVal);
	}

	public long getPreference(String key, long defaultVal) {
		return preferences.getLong(key, defaultVal);
	}

	public void setPreference(String key, float val) {
		editor.putFloat(key, val);
		editor.commit();
	}

	public void setPreference(String key, long val) {
		editor.putLong(key, val);
		editor.commit();
	}


	

	/**
	 * Created on the thread that creates the activity, so the dialog is built and shown there even
	 * when the helpers below are called from another thread. Returning true marks every message as
	 * handled.
	 */
	protected Handler baseHandler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case showPDialog:
				// One dialog is reused for every show. Its message is replaced with msg.obj's
				// text, and show is skipped if it is already visible.
				if(pdialog == null){
					pdialog =new ProgressDialog(BaseActivity.this);
				}
				pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdialog.setCancelable(false);
				pdialog.setMessage(msg.obj.toString());
				if(!pdialog.isShowing())
					pdialog.show();
				break;
			case dissmissPDialog:
				if(pdialog != null && pdialog.isShowing())
					pdialog.dismiss();
				break;
			}
			return true;
		}
		
	});
	
	/**
	 * Callers must pass non-null text, since the handler calls toString on it.
	 */
	protected void showSpinnerDialog(String text){
		Message msg =baseHandler.obtainMessage();
        msg.what =showPDialog;
        msg.obj =text;
        baseHandler.sendMessage(msg);
	}
	
	protected void dismissSpinnerDialog(){
		Message msg =baseHandler.obtainMessage();
		msg.what =dissmissPDialog;
		baseHandler.sendMessage(msg);
	}
	
	/**
	 * 完成布局读取和响应函数绑定
	 */
	protected abstract void initControls();
	
	/**
	 * Called from onStart each time the activity becomes visible, not only once.
	 */
	protected abstract void setDataSource();
	
}

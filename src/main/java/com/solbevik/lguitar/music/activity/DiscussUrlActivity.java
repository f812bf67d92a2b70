/*
 * Displays one discussion post. onCreate reads the "url" and "title" extras sent by the list
 * screen, then init shows the title and loads the URL into the web view. Session tracking follows
 * resume and pause.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.analytics.tracking.SessionTracker;

/**
 * 功能名称： 吉他论坛资讯条目详细信息
 * 
 */
public class DiscussUrlActivity extends Activity {

	/** The url and title. */
	private String url,title;
	
	/**
	 * 功能（Activity调授）：页面初始化方法 功能方法名:init
	 */
	private void init() {
		((TextView) findViewById(R.id.mb_lblDiscussUrlTitle)).setText(title);
		 WebView wv = (WebView) findViewById(R.id.web_view);
        wv.getSettings();
		wv.loadUrl(url);
	}

	/**
	 * 功能（Activity调授）：创建页面 功能方法名:onCreate
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deciuss_url);
		// The extras must be read before init, which uses both fields straight away.
		url=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		init();
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}
}

/*
 * Shows a web page: the title and URL come from the "title" and "url" intent extras, and the page
 * loads into the layout's web_view with its default settings.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

public class ShowWebViewActivity extends BaseTitleActivity {
	private String mb_title;
	private String mb_url;

	@Override
	public void init() {
		Intent intent = getIntent();
		mb_title = intent.getStringExtra("title");
		mb_url = intent.getStringExtra("url");
		setTitleString(mb_title);

		WebView mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings();
		mWebView.loadUrl(mb_url);

	}

	@Override
	public View setBodyView() {
		return inflater.inflate(R.layout.activity_webview, null);
	}

}

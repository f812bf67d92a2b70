package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.ui.EmptyView;
import com.solbevik.lguitar.music.ui.MyToolsView;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.HashMap;

/**
 * Shows a web page whose URL and optional title arrive as intent extras, or an empty placeholder
 * when no URL is given. Its WebViewClient checks each navigation for login or registration success
 * markers. On a match that carries a uid parameter, it stores the uid, marks the client as logged
 * in and returns result code 1111 before closing.
 */
public class BaseNormalViewActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView anv_detail_wv;
	private MyToolsView anv_back_tools;
	private EmptyView emptyView;
	private TextView anv_title_tv;
	private String title;
	private String url;

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onProgressChanged(WebView view, int progress) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes the WebView drop any page whose certificate check fails instead of
			// showing it.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isLoad = false;
			// indexOf must be greater than 0, so a marker found only at the very start of the URL
			// does not count.
			if (url != null && url.length() > 0
					&& (url.indexOf("ios_login_result_true") > 0 || url.indexOf("ios_register_result_true") > 0)) {
				// Url中包含ios_login_result_true或ios_register_result_true就代表登录成功，然后解析url取出uid并保存
				HashMap<String, String> urlMap = TextUtil.url2params(url);
				String uid = TextUtil.getParamMapString(urlMap, "uid");
				if(uid!=null){
					isLoad = true;
					ClientInfo.GetInstance(mContext).setUid(uid);
					ClientInfo.GetInstance(mContext).setIsLogin(true);
					// 登录成功
					setResult(1111);
				}
				// The activity finishes whenever a marker is found, even when no uid was parsed;
				// in that case isLoad stays false and the URL is still loaded below.
				finish();
			}
			// Ordinary links are loaded into this same WebView, and cookies are flushed to storage
			// so a session cookie set by the page is kept.
			if (!isLoad) {
				view.loadUrl(url);
				CookieSyncManager.getInstance().sync();
			}
			return isLoad;
		}
	};

	@Override
	protected void initControls() {
		setContentView(R.layout.activity_normal_view);
		anv_detail_wv = (WebView) findViewById(R.id.anv_detail_wv);
		anv_back_tools = (MyToolsView) findViewById(R.id.anv_back_tools);
		anv_title_tv = (TextView) findViewById(R.id.anv_title_tv);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		url = getIntent().getStringExtra("normalInfoUrl");
		title = getIntent().getStringExtra("normalInfoTitle");
		initBackTools();
		// Settings and the client are installed only when a URL is present. A null or empty URL
		// leaves the web view hidden and shows the empty view.
		if (url != null && !"".equals(url)) {
			initWebView();
			anv_detail_wv.loadUrl(url);
		} else {
			anv_detail_wv.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setDataSource() {

	}

	private void initBackTools() {
		// When no title extra is passed, the title label keeps the visibility set in its layout.
		if (title != null && !"".equals(title)) {
			anv_title_tv.setVisibility(View.VISIBLE);
			anv_title_tv.setText(title);
		}
		anv_back_tools.setContent(getResources().getDrawable(R.drawable.back),
				getResources().getString(R.string.lv_tools_back));
		anv_back_tools.setOnClickListener(this);
	}

	private void initWebView() {
		WebSettings s = anv_detail_wv.getSettings();

		s.setSupportZoom(true);
		s.setBuiltInZoomControls(true);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);

		anv_detail_wv.setWebChromeClient(new WebChromeClient());
		anv_detail_wv.setWebViewClient(webViewClient);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anv_back_tools:
			finish();
			break;
		}
	}
}

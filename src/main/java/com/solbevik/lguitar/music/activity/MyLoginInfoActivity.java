/*
 * Shows a login or registration web page and records the user as logged in once the page navigates
 * to a success URL. initControls reads the "loginInfoUrl" extra and, only when it is non-empty,
 * configures the WebView and loads it. The WebViewClient checks each navigation: a URL holding a
 * success marker and a uid saves the uid to ClientInfo, returns result code 1111 and closes; any
 * other URL loads in the same WebView.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.ui.MyToolsView;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

/**
 * 详情连接
 * 
 */
public class MyLoginInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView bnv_detail_wv;
	private String url;
	private MyToolsView bnv_back_tools;	

	@Override
	protected void initControls() {
		setContentView(R.layout.mylogin_info_detail);
		bnv_detail_wv = (WebView) findViewById(R.id.bnv_detail_wv);
		bnv_back_tools = (MyToolsView)findViewById(R.id.bnv_back_tools);
		url = getIntent().getStringExtra("loginInfoUrl");
		initBackTools();
		// With a missing or empty extra the WebView is left unconfigured and blank.
		if (url != null && !"".equals(url)) {
			initWebView();
			bnv_detail_wv.loadUrl(url);
		}
	}

	private void initBackTools() {
		bnv_back_tools.setContent(getResources().getDrawable(R.drawable.nwc_back_btn), 
				getResources().getString(R.string.lv_tools_back));
		bnv_back_tools.setOnClickListener(this);

	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		WebSettings webSettings = bnv_detail_wv.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Wide viewport together with overview mode fits the page to the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		bnv_detail_wv.setWebChromeClient(new WebChromeClient());
		bnv_detail_wv.setWebViewClient(webViewClient);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		/** 重写父类方法，让新打开的网页在当前的WebView中显示；登录或注册成功时保存uid并关闭页面
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isLogined = false;
			if(url != null && url.length() > 0){
				// indexOf must be greater than 0, so a URL that starts with a marker does not
				// match.
				if(url.indexOf("ios_login_result_true") > 0 || url.indexOf("ios_register_result_true") > 0){
					// The uid comes from the URL's query parameters; when it is absent the URL is
					// loaded like any other.
					String uid = TextUtil.getParamMapString(TextUtil.url2params(url), "uid");
					if(uid != null){
						ClientInfo mClientInfo = ClientInfo.GetInstance(mContext);
						mClientInfo.setUid(uid);
						mClientInfo.setIsLogin(true);
						setResult(1111);
						finish();
						isLogined = true;
					}
				}
			}
			if (!isLogined) {
				// Non-success URLs are loaded in this WebView, and cookies are synced to storage
				// so the session persists.
				view.loadUrl(url);
				CookieSyncManager.getInstance().sync();		
			}
			return isLogined;
		}

		@Override

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}

		public void onProgressChanged(WebView view, int newProgress) {

		}

	};

	@Override
	protected void setDataSource() {

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.bnv_back_tools:
			finish();
			break;

		default:
			break;
		}
	}
}

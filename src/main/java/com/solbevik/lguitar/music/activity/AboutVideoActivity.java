/*
 * Shows a web page from the "url" intent extra in a WebView, titled by the "title" extra, and lets
 * the page's HTML video go fullscreen. VideoChromeClient receives the WebView's custom-view calls.
 * On show it moves the player view into video_fullView, asks for landscape and hides the WebView;
 * on hide it undoes each of those steps. Both paths post an empty message to handler, which sets
 * or clears the fullscreen window flags from video_fullView's new visibility. xCustomView holds
 * the shared fullscreen state, which the back key, onResume and onDestroy all check or tear down.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 关于视频的Activity
 * 
 */
public class AboutVideoActivity extends BaseTitleActivity {
	private String url;
	// 视频有关
	View xCustomView;
	FrameLayout video_fullView;
	private VideoChromeClient xwebchromeclient;
	WebView webDiscussUrl;
	CustomViewCallback xCustomViewCallback;
	/**
	 * Runs after the chrome client has changed video_fullView, so it reads the new visibility. In
	 * each branch one flag is cleared before the opposite flag is set.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (video_fullView.getVisibility() == View.VISIBLE) {
				// 全屏播放时隐藏状态栏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				// 退出全屏后显示状态栏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		};
	};

	private void setSettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);

	}

	/**
	 * Leaves fullscreen through the client's own hide path, which does nothing when no view is
	 * shown, then asks for portrait.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * xCustomView is non-null exactly while a fullscreen player view is attached to
	 * video_fullView.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	@Override
	public void init() {

		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		webDiscussUrl = (WebView) findViewById(R.id.webDiscussUrl);
		// 声明webSettings子类
		WebSettings webSettings = webDiscussUrl.getSettings();
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		setSettings(webSettings);
		// 设置处理全屏视频播放的WebChromeClient
		xwebchromeclient = new VideoChromeClient(this);
		// Set before loadUrl so that fullscreen requests from the page reach VideoChromeClient
		// from the start.
		webDiscussUrl.setWebChromeClient(xwebchromeclient);
		// 设置setWebViewClient对象
		webDiscussUrl.setWebViewClient(new WebViewClient());
		webDiscussUrl.loadUrl(url);
		// 设置标题
		setTitleString(getIntent().getStringExtra("title"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detaches the player view, blanks the page and unhooks both clients, which hold this
		// activity, before destroy. webDiscussUrl is null after this.
		video_fullView.removeAllViews();
		webDiscussUrl.loadUrl("about:blank");
		webDiscussUrl.stopLoading();
		webDiscussUrl.setWebChromeClient(null);
		webDiscussUrl.setWebViewClient(null);
		webDiscussUrl.destroy();
		webDiscussUrl = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first leaves fullscreen and consumes the key. Otherwise it blanks the page,
		// finishes, and returns false so the key is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			} else {
				webDiscussUrl.loadUrl("about:blank");
				finish();
			}
		}
		return false;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers is process-wide and pauses JavaScript timers in every WebView, so it must
		// stay paired with resumeTimers in onResume.
		webDiscussUrl.onPause();
		webDiscussUrl.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webDiscussUrl.onResume();
		webDiscussUrl.resumeTimers();

		// 非横屏时恢复为竖屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public View setBodyView() {
		Intent in = getIntent();
		// The url is read here and loaded later by init.
		url = in.getStringExtra("url");
		View view = inflater.inflate(R.layout.activity_about_video, null);
		return view;
	}

	public static class VideoChromeClient extends WebChromeClient { // 播放视频相关的辅助类

		final AboutVideoActivity activity;

		public VideoChromeClient(AboutVideoActivity activity) {
			this.activity = activity;
		}

		private View xprogressvideo;

		/**
		 * Creates one ProgressBar on the first call and returns that same instance afterwards.
		 */
		public View getVideoLoadingProgressView() {

			if (xprogressvideo == null) {
				xprogressvideo = new ProgressBar(activity);
			}
			return xprogressvideo;

		}

		public void onHideCustomView() {
			if (activity.xCustomView == null)// 不是全屏播放状态
				return;
			// The view is removed and xCustomView cleared before the callback, and the handler
			// message is posted last so it sees video_fullView already GONE.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.xCustomView.setVisibility(View.GONE);
			activity.video_fullView.removeView(activity.xCustomView);
			activity.xCustomView = null;
			activity.video_fullView.setVisibility(View.GONE);
			activity.xCustomViewCallback.onCustomViewHidden();
			activity.webDiscussUrl.setVisibility(View.VISIBLE);

			activity.handler.sendMessage(Message.obtain());
		}

		public void onShowCustomView(View view, CustomViewCallback callback) {
			// if a view already exists then immediately terminate the new one

			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
			activity.webDiscussUrl.setVisibility(View.INVISIBLE);
			if (activity.xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// Storing the view and its callback lets onHideCustomView undo each step. Making
			// video_fullView VISIBLE is what the posted message turns into fullscreen flags.
			activity.video_fullView.addView(view);
			activity.xCustomView = view;
			activity.xCustomViewCallback = callback;
			activity.video_fullView.setVisibility(View.VISIBLE);

			activity.handler.sendMessage(Message.obtain());

		}

	}
}

package com.solbevik.lguitar.music.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

/**
 * Moves the WebView's full-screen video into the activity's video_fullView and back, keeping the
 * activity's xCustomView and xCustomViewCallback in step.
 */
public class AboutVideoActivity$myWebChromeClient extends WebChromeClient { // 播放视频相关的辅助类

	final AboutVideoActivity activity;

	public AboutVideoActivity$myWebChromeClient(AboutVideoActivity activity) {
		this.activity = activity;
	}

	private View xprogressvideo;

	/**
	 * Created once and reused as the loading indicator for video.
	 */
	public View getVideoLoadingProgressView() {

		if (xprogressvideo == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			xprogressvideo = new ProgressBar(activity);
		}
		return xprogressvideo;

	}

	/**
	 * The order matters: xCustomView is cleared and the container hidden before the message is
	 * sent, so the handler sees it hidden and restores the status bar.
	 */
	public void onHideCustomView() {
		if (activity.xCustomView == null)// 不是全屏播放状态
			return;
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
		// A second request while one view is showing is refused through its own callback; the
		// screen is still turned and the page hidden above.
		if (activity.xCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}

		activity.video_fullView.addView(view);
		activity.xCustomView = view;
		activity.xCustomViewCallback = callback;
		activity.video_fullView.setVisibility(View.VISIBLE);

		activity.handler.sendMessage(Message.obtain());

	}

}

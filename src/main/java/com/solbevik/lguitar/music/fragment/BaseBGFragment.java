/*
 * Wraps a subclass's content view in a shared frame layout that also holds a retry overlay.
 * onCreateView inflates the frame, then calls setBodyView and adds its view, then calls init, so
 * init can rely on the body view existing. netError and netSuccess post messages to baseHandler,
 * which shows or hides the overlay. Tapping the overlay hides it and calls setRefresh so the
 * subclass can reload.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 自定义Fragment基类，处理网络连接的加载状态
 * 
 */
public abstract class BaseBGFragment extends Fragment {

	/**
	 * Assigned in onCreateView before setBodyView is called, so subclasses can use it when
	 * inflating their body.
	 */
	public LayoutInflater layoutInflater;

	private final int NET_ERROR = 1001;
	private final int NET_SUCCESS = 1002;

	/**
	 * Posts through the handler rather than touching the view directly, so network callbacks can
	 * call it; the message is handled on the looper of the thread that created the fragment.
	 */
	protected void netError() {
		Message msg = Message.obtain();
		msg.what = NET_ERROR;
		baseHandler.sendMessage(msg);
	}

	protected void netSuccess() {
		Message msg = Message.obtain();
		msg.what = NET_SUCCESS;
		baseHandler.sendMessage(msg);
	}

	/**
	 * NET_ERROR shows the overlay and NET_SUCCESS hides it; any other code is ignored. Messages
	 * need onCreateView to have already assigned layoutBodyBg.
	 */
	private Handler baseHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case NET_ERROR:
				layoutBodyBg.setVisibility(View.VISIBLE);
				break;
			case NET_SUCCESS:
				layoutBodyBg.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * 加载内容布局
	 */
	public abstract View setBodyView();

	public abstract void init();

	/**
	 * 当网络连接失败时，点击按钮出发加载数据
	 */
	public abstract void setRefresh();

	RelativeLayout layoutBodyBg;

	/**
	 * 初始化布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		View main = inflater.inflate(R.layout.fragment_base, container, false);
		layoutBodyBg = (RelativeLayout) main.findViewById(R.id.layout_body_bg);
		layoutBodyBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the overlay before asking the subclass to reload, so a failed retry can
				// show it again through netError.
				layoutBodyBg.setVisibility(View.GONE);
				setRefresh();
			}
		});
		LinearLayout l = (LinearLayout) main.findViewById(R.id.layout_width);
		// The body view fills the container, and init runs only after it is attached.
		l.addView(setBodyView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// 初始化数据
		init();
		return main;
	}

}

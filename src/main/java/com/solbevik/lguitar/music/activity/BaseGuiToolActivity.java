/*
 * Provides a shared shell for tool screens. onCreate inflates a common layout that holds a title,
 * a connect button and a bottom back tab, places the subclass's body view inside it, and then
 * calls the subclass's init hook. Subclasses supply the body through setBodyView and do their
 * setup in init, where they can set the title or hide the bottom bar. Each time the screen
 * resumes, the connect button is recoloured and relabelled from the application's Bluetooth
 * connection state. Session tracking starts and pauses along with the lifecycle.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracking.SessionTracker;
import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.music.ui.BottomTabView;

/**
 * 功能名称： 辅助Activity基类，用来装载底部的bottom工具
 * 
 */
public abstract class BaseGuiToolActivity extends FragmentActivity {

	/** The mb_lbl base tool title. */
	private TextView mb_lblBaseToolTitle;

	/** The mb_layout play connect. */
	protected RelativeLayout mb_layoutPlayConnect;

	/** The mb_lbl play connect. */
	private TextView mb_lblPlayConnect;

	/** The mb_layout bottom back. */
	private BottomTabView mb_layoutBottomBack;

	/** The layout base bottom. */
	protected LinearLayout layoutBaseBottom;

	/**
	 * Called last in onCreate, after setContentView, so subclasses can use setBaseToolTitle and
	 * setBottomVisiable here.
	 */
	public abstract void init();

	/**
	 * 功能（Activity调授）：创建页面 功能方法名:onCreate
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setBodyView is called below, so subclasses may use the public inflater
		// field when building their body.
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_base_tool, null);
		mb_layoutBottomBack = (BottomTabView) view
				.findViewById(R.id.mb_layout_bottom_back);
		LinearLayout layoutMbBodyBg = (LinearLayout) view
				.findViewById(R.id.mb_layout_body_bg);
		layoutBaseBottom = (LinearLayout) view
				.findViewById(R.id.layoutBaseBottom);
		mb_lblBaseToolTitle = (TextView) view
				.findViewById(R.id.mb_lblBaseToolTitle);
		mb_layoutPlayConnect = (RelativeLayout) view
				.findViewById(R.id.mb_layoutPlayConnect);
		mb_lblPlayConnect = (TextView) view.findViewById(R.id.mb_lblPlayConnect);

		// Tapping the connect area always opens the device search screen, whether or not a
		// connection already exists.
		mb_layoutPlayConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BaseGuiToolActivity.this,
						SearchDeviceActivity.class);
				startActivity(intent);
			}
		});

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The subclass body is built here, before init runs, so setBodyView must not depend on
		// state that init sets up.
		layoutMbBodyBg.addView(setBodyView(), p);
		mb_layoutBottomBack
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BaseGuiToolActivity.this.finish();
					}
				});
		setContentView(view);
		init();
	}

	/**
	 * Sets the bottom visiable.
	 * 
	 * @param visiable
	 *            the new bottom visiable
	 */
	protected void setBottomVisiable(boolean visiable) {
		// Uses GONE rather than INVISIBLE, so the hidden bar gives its space back to the body.
		if (visiable) {
			layoutBaseBottom.setVisibility(View.VISIBLE);
		} else {
			layoutBaseBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the body view.
	 * 
	 * @return the view
	 */
	public abstract View setBodyView();
	
	/**
	 * Sets the base tool title.
	 * 
	 * @param resourceId
	 *            the new base tool title
	 */
	protected void setBaseToolTitle(int resourceId) {
		mb_lblBaseToolTitle.setText(resourceId);
	}

	/**
	 * 功能（Activity调授）：保持页面状态的方法 功能方法名:onResume
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The cast requires the application class to be SocketApplication, otherwise it throws
		// ClassCastException. A non-null getBtc() is treated as connected and gives a blue button
		// labelled as the user's guitar; null gives an orange prompt to connect a device.
		SocketApplication app = (SocketApplication) getApplicationContext();
		if (app.getBtc() != null) {
			mb_layoutPlayConnect.setBackgroundResource(R.drawable.mb_blue_selector);
			mb_lblPlayConnect.setText(getResources().getString(R.string.mb_my_guitar));
		} else {
			mb_layoutPlayConnect.setBackgroundResource(R.drawable.mb_orange_selector);
			mb_lblPlayConnect.setText(getResources().getString(R.string.mb_connect_ble_device));
		}
		SessionTracker.onResume(this);
	}

	/**
	 * 功能（Activity调授）：页面切换时保存状态的方法 功能方法名:onPause
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}

	/** The inflater. */
	public LayoutInflater inflater;
}

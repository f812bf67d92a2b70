package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.tracking.SessionTracker;

/**
 * 功能名称： 标题栏Activity基类
 * 
 */
public abstract class BaseTitleActivity extends Activity {

	/** The mb_lbl music base title. */
	private TextView mb_lblMusicBaseTitle;

	public abstract void init();

	/**
	 * 功能（Activity调授）：创建页面 功能方法名:onCreate
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflater is assigned before setBodyView() runs, so subclasses can inflate their body
		// with it.
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_base_title, null);
		mb_lblMusicBaseTitle = (TextView) view
				.findViewById(R.id.mb_lblMusicBaseTitle);
		LinearLayout layoutMbBodyBg = (LinearLayout) view
				.findViewById(R.id.mb_layout_title_body);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The body fills the title body container, and it is added before setContentView.
		layoutMbBodyBg.addView(setBodyView(), p);
		setContentView(view);

		// init() runs last, after the content view is set, so subclasses can use their body views.
		init();
	}

	/**
	 * Sets the body view.
	 * 
	 * @return the view
	 */
	public abstract View setBodyView();

	/**
	 * Sets the title string.
	 * 
	 * @param titleString
	 *            the new title string
	 */
	protected void setTitleString(String titleString) {
		// Valid only after onCreate, because the label is looked up there.
		mb_lblMusicBaseTitle.setText(titleString);
	}

	/**
	 * 功能（Activity调授）：保持页面状态的方法 功能方法名:onResume
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}

	/* (non-Javadoc)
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

/*
 * Builds a clickable horizontal row by inflating its layout into itself, then keeps the icon and
 * text views it finds so setContent can fill both later in one call.
 */
package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;

/**
 * A clickable tool button of a page's bar (such as "back"): an icon and a word.
 */
public class MyToolsView extends LinearLayout {

	private final ImageView icon;
	private final TextView text;

	public MyToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Eight density-independent pixels turned into pixels and truncated: 8 × 1.5 = 12 px on a
		// density of 1.5.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setBackgroundResource(R.drawable.tan8staff_row_bg);
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.tan8staff_layout_toolsview, this);
		// These lookups need the inflate above to have run first.
		icon = (ImageView) findViewById(R.id.toolsview_iv);
		text = (TextView) findViewById(R.id.toolsview_tv);
	}

	public void setContent(Drawable drawable, String content) {
		icon.setImageDrawable(drawable);
		text.setText(content);
	}
}

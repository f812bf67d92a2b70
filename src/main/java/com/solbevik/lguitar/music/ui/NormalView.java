/*
 * Builds a clickable horizontal menu row by inflating its layout into itself, and keeps the icon
 * and label views so the two setters can fill them separately, in any order, after construction.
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
 * A clickable menu row of the Mine tab: an icon, a label and an arrow.
 */
public class NormalView extends LinearLayout {

	private final ImageView startImage;
	private final TextView contentText;

	public NormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Twelve density-independent pixels in pixels, truncated: 12 × 2 = 24 px on a density of
		// 2.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setBackgroundResource(R.drawable.tan8staff_row_bg);
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.tan8staff_layout_normalview, this);
		// Both lookups rely on the inflate just above having added these ids.
		startImage = (ImageView) findViewById(R.id.normalview_iv);
		contentText = (TextView) findViewById(R.id.normalview_tv);
	}

	public void setStartImage(Drawable drawable) {
		startImage.setImageDrawable(drawable);
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}
}

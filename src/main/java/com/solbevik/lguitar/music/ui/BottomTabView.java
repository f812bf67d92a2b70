package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solbevik.lguitar.R;

/**
 * The "back" bar at the bottom of the tool pages; the page closes itself on a tap.
 */
public class BottomTabView extends LinearLayout {

	public BottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 10dp in whole pixels, truncated. Example: density 2.0 gives 20px, density 1.5 gives
		// 15px.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setBackgroundResource(R.drawable.tan8staff_row_bg);
		setClickable(true);
		// Inflating with this as root adds the layout's views as children of the bar.
		LayoutInflater.from(context).inflate(R.layout.tan8staff_bottom_tab, this);
	}
}

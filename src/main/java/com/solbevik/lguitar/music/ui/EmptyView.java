package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solbevik.lguitar.R;

/**
 * The "no data" panel a list page shows when it has nothing to list.
 */
public class EmptyView extends LinearLayout {

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The layout's views become children of this panel.
		LayoutInflater.from(context).inflate(R.layout.tan8staff_layout_empty_view, this);
	}
}

package com.solbevik.lguitar.music.activity.chord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solbevik.lguitar.library.comm.windowsHW;

public class ChordDetailView extends RelativeLayout {

	public ChordDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is fixed at one fifth of the window width whatever the parent offers; the height
		// is the size of the height spec.
		setMeasuredDimension((int) (windowsHW.getWidth() * 0.2), MeasureSpec.getSize(heightMeasureSpec));
	}
}

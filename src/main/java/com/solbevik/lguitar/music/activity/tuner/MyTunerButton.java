/*
 * Button whose drawable state follows a flag rather than the touch: each click flips the flag in
 * performClick, and onCreateDrawableState returns the pressed-enabled-selected set while the flag
 * is true and the empty set otherwise.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyTunerButton extends Button {
	public MyTunerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// 按标志返回按下或空的状态
		int[] btnStatus;
		if (pressed) {
			btnStatus = Button.PRESSED_ENABLED_SELECTED_STATE_SET;
		} else {
			btnStatus = Button.EMPTY_STATE_SET;
		}
		return btnStatus;
	}

	@Override
	public boolean performClick() {
		// 每次点击这里改变状态，进而onCreateDrawableState改变
		pressed = !pressed;
		return super.performClick();
	}

	// 设置一个标志，来表示按钮的状态
	private boolean pressed = false;

}

/*
 * Views the tuner screen can start drawing and that expose a draw method.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.graphics.Canvas;

public interface ViewInterface {
	public void startRecord();
	public void drawView(Canvas c);
}

package com.solbevik.lguitar.tan8staff.util;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels of the device's screen.
 */
public class PixelUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive sizes to the nearest pixel, e.g. 3 dp at
		// density 1.5 is 4.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
}

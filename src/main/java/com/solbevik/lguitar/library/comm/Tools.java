package com.solbevik.lguitar.library.comm;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Small helpers of the guitar tools: LED frame encoding and bitmap scaling.
 */
public class Tools {

	/**
	 * Binary string to upper-case hex, 4 bits per digit, first bit most significant.
	 * A 32-character string of '0'/'1' gives 8 hex digits ("1000...0001" gives "80000001").
	 */
	public static String b2h(String bin) {
		StringBuilder hex = new StringBuilder();
		// A trailing group of fewer than 4 bits is dropped; e.g. "101101" gives "B".
		for (int i = 0; i + 4 <= bin.length(); i += 4) {
			// Any character other than '0' or '1' makes parseInt throw NumberFormatException.
			hex.append(Integer.toHexString(Integer.parseInt(bin.substring(i, i + 4), 2)));
		}
		return hex.toString().toUpperCase();
	}

	/**
	 * Scales a bitmap to w x h pixels. A null bitmap or a size that is not positive (a view not yet
	 * laid out) gives the bitmap back unchanged.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// For example 100 x 50 scaled to 200 x 200 gives factors 2 and 4.
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

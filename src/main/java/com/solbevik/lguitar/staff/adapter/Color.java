package com.solbevik.lguitar.staff.adapter;

/**
 * An RGB colour for TDPainter, given as three 0..255 components.
 */
public class Color {
	private final int red;
	private final int green;
	private final int blue;

	public Color(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	// The colour as an opaque Android colour int.
	public int toArgb() {
		// Alpha is always 255, so a Color never draws translucent.
		return android.graphics.Color.rgb(red, green, blue);
	}
}

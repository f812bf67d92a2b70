/*
 * Holds one public int constant in a class that cannot be subclassed.
 */
package com.calvidex.synthesizer;

public final class DrawableIds {
	public static final int DRAWABLE_ID = 2131099651;
}

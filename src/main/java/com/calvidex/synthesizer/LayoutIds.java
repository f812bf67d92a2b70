/*
 * Holds one public int constant in a class that cannot be subclassed.
 */
package com.calvidex.synthesizer;

public final class LayoutIds {
	public static final int LAYOUT_ID = 2130903158;
}

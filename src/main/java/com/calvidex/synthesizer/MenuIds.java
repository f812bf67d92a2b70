/*
 * Holds two public int constants whose values are consecutive integers.
 */
package com.calvidex.synthesizer;

public final class MenuIds {
	public static final int FIRST_ID = 2131493388;
	public static final int SECOND_ID = 2131493389;
}

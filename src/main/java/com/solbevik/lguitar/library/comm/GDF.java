package com.solbevik.lguitar.library.comm;

/**
 * Guitar data shared by the tools: the standard tuning and the twelve note names.
 */
public class GDF {
	/**
	 * MIDI notes of the open strings, index 0 = 6th (low E) string, index 5 = 1st (high E) string.
	 */
	public static int[] tuning = { 40, 45, 50, 55, 59, 64 };

	/**
	 * Note names with sharps, index 0 = C (pitch class of a MIDI note = note % 12).
	 */
	public static String[] Note12_En = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
}

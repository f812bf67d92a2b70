package com.solbevik.lguitar.audioAnalyser.pitch;

/** Converts frequencies to MIDI numbers and cents, with MIDI 0 at 8.17579892 Hz (A440 = 69). */
public final class PitchConverter {

	private static final double REF_FREQUENCY = 8.17579892;

	private PitchConverter() {
	}

	/** Fractional MIDI number, e.g. 69.0 for 440 Hz; 0 for 0 Hz or less. */
	public static double hertzToMidiCent(double hertz) {
		// For example 440 / 8.17579892 = 2^5.75, and 12 * 5.75 = 69.
		return hertz > 0 ? 12 * Math.log(hertz / REF_FREQUENCY) / Math.log(2) : 0;
	}

	/** Nearest MIDI key; 0 for a missing or non-positive frequency. */
	public static int hertzToMidiKey(Double hertz) {
		// Rounds to the nearest key; e.g. 450 Hz gives 69.39, so 69.
		return hertz == null ? 0 : (int) Math.round(hertzToMidiCent(hertz));
	}

	/** Cents above MIDI 0; 0 for 0 Hz or less. */
	public static double hertzToAbsoluteCent(double hertz) {
		// For example 440 Hz gives 6900.
		return 100 * hertzToMidiCent(hertz);
	}
}

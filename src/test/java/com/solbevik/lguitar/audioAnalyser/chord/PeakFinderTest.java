/*
 * Checks that PeakFinder sorts a spectral peak into its pitch class and into one of two octave
 * bands, returned as chroma[0] (low) and chroma[1] (high).
 */
package com.solbevik.lguitar.audioAnalyser.chord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PeakFinderTest {

	/** Half a spectrum of 1024 bins at 8000 Hz, with one peak per frequency. */
	private static float[] spectrum(float... hz) {
		float[] mag = new float[1024];
		for (float f : hz) {
			// Bins are 8000 / 2048 ≈ 3.9 Hz wide, so 110 Hz gives round(28.16) = 28; a peak in bin
			// 0 or bin 1023 would index out of range.
			int bin = Math.round(f * 2048 / 8000f);
			mag[bin - 1] += 0.5f;
			mag[bin] += 1f;
			mag[bin + 1] += 0.5f;
		}
		return mag;
	}

	/**
	 * Ties keep the lowest index, because only a strictly greater value replaces best.
	 */
	private static int strongest(float[] chroma) {
		int best = 0;
		for (int i = 1; i < 12; i++) {
			if (chroma[i] > chroma[best]) best = i;
		}
		return best;
	}

	@Test
	public void peaksFallInTheirPitchClassAndOctaveBand() {
		PeakFinder finder = new PeakFinder(8000);
		float[][] low = finder.getChromas(spectrum(110f));
		// 110 Hz is MIDI 45, and 45 % 12 = 9, so A lands in the low band while the high band's
		// entry for A stays exactly 0.
		assertEquals(9, strongest(low[0]));
		assertEquals(0f, low[1][9], 0f);
		float[][] high = finder.getChromas(spectrum(329.6f));
		// 329.6 Hz is about MIDI 64, and 64 % 12 = 4, so it falls in the high band.
		assertEquals(4, strongest(high[1]));
	}
}

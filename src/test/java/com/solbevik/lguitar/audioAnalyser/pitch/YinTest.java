/*
 * Checks the Yin pitch detector by feeding it a continuous tone block by block and keeping the
 * last pitch its callback reports.
 */
package com.solbevik.lguitar.audioAnalyser.pitch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YinTest {

	/**
	 * Kept between detect calls, so a run that never called back would return the previous tone's
	 * pitch.
	 */
	private float last;

	/** Feeds 256-sample blocks of a tone the way PitchRecordingTask does and returns the last pitch. */
	private float detect(double hz, int blocks) {
		Yin yin = new Yin(8000f, 512);
		float[] window = new float[512];
		for (int b = 0; b < blocks; b++) {
			for (int i = 0; i < 256; i++) {
				// Only the upper half of the 512-sample window is filled each block. The time
				// index b * 256 + i keeps the sine's phase continuous across blocks.
				window[256 + i] = (float) (0.5 * Math.sin(2 * Math.PI * hz * (b * 256 + i) / 8000));
			}
			yin.read(new byte[512], 0, window, 256, 256, (t, pitch) -> last = pitch);
		}
		return last;
	}

	@Test
	public void slidingWindowFindsThePitchAndSilenceGivesMinusOne() {
		assertEquals(110f, detect(110, 3), 0.5f);
		assertEquals(82.4f, detect(82.41, 3), 0.5f);
		// With hz 0 every sample is sin(0) = 0, which must give -1; 82.41 Hz is MIDI 40.
		assertEquals(-1f, detect(0, 3), 0f);
	}
}

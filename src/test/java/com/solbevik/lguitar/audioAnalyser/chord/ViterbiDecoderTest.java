/*
 * Checks chord recognition end to end: synthesized notes pass through FFT, PeakFinder and
 * ViterbiDecoder. frame() pushes one frame through all three, and the decoder keeps its state
 * across frames, so the order of frames matters. Each block of four identical frames lets the best
 * state settle before the assertion.
 */
package com.solbevik.lguitar.audioAnalyser.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solbevik.lguitar.audioAnalyser.fft.FFT;

public class ViterbiDecoderTest {

	private final FFT fft = new FFT(4096);
	private final PeakFinder finder = new PeakFinder(8000f);
	private final ViterbiDecoder decoder = new ViterbiDecoder();

	/** One frame as ChordRecordingTask builds it: 2048 samples after 2048 zeros, then FFT and chroma. */
	private void frame(int... midi) {
		// The 8192-float buffer is what FFT(4096) transforms in place. Only floats 2048..4095 get
		// signal, and each tone restarts at phase 0 in every frame.
		float[] buf = new float[8192];
		for (int i = 0; i < 2048; i++) {
			for (int m : midi) {
				double hz = 440 * Math.pow(2, (m - 69) / 12.0);
				// Each note adds amplitude 0.2, so five notes can peak at 1.0; calling with no
				// notes leaves silence.
				buf[2048 + i] += (float) (0.2 * Math.sin(2 * Math.PI * hz * i / 8000));
			}
		}
		fft.forwardTransform(buf);
		float[] mag = new float[2048];
		fft.modulus(buf, mag);
		float[][] chroma = finder.getChromas(mag);
		decoder.viterbi(chroma[0], chroma[1]);
	}

	@Test
	public void namesTheChordThatSoundsAndFollowsAChange() {
		int[] cMajor = {48, 52, 55, 60, 64};
		int[] aMinor = {45, 52, 57, 60, 64};
		for (int i = 0; i < 4; i++) frame(cMajor);
		// C E G C E should decode as state 0.
		assertEquals(0, decoder.getBestState());
		assertTrue(decoder.getProbability(0) > 0.5f);
		for (int i = 0; i < 4; i++) frame(aMinor);
		// A E A C E should decode as state 12 + 9 = 21, reached from C major only after the
		// change.
		assertEquals(12 + 9, decoder.getBestState());
		for (int i = 0; i < 4; i++) frame();
		// Four silent frames should give NO_CHORD.
		assertEquals(ViterbiDecoder.NO_CHORD, decoder.getBestState());
	}
}

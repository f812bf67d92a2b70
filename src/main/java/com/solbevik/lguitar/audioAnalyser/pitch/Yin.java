package com.solbevik.lguitar.audioAnalyser.pitch;

/**
 * YIN pitch detector (de Cheveigne and Kawahara, 2002). The caller converts each new block of
 * samples into the second part of a sliding window; read() estimates the pitch of the whole
 * window, reports it, then slides the window so the new block becomes the older half.
 */
public class Yin {

	/** Receives one estimate per block: the pitch in Hz, or exactly -1 when there is none. */
	public interface DetectedPitchHandler {
		void handleDetectedPitch(float timeStamp, float pitch);
	}

	/** Absolute threshold of the cumulative mean normalised difference. */
	private static final float THRESHOLD = 0.15f;

	private final float sampleRate;
	private final float[] yinBuffer;
	private float time = 0;

	public Yin(float sampleRate, int bufferSize) {
		this.sampleRate = sampleRate;
		// Half of the window is the largest lag tried. getPitch reads audio up to index 2 * len -
		// 2, so the window must be that long.
		this.yinBuffer = new float[bufferSize / 2];
	}

	/**
	 * floatBuffer[overlap..overlap+sampleCount) already holds the new samples converted from
	 * audio[byteOffset..].
	 */
	public void read(byte[] audio, int byteOffset, float[] floatBuffer, int overlap, int sampleCount,
			DetectedPitchHandler handler) {
		float pitch = getPitch(floatBuffer);
		// The stamp is the end of the block; e.g. 2048 samples at 8000 Hz add 0.256 s.
		time += sampleCount / sampleRate;
		handler.handleDetectedPitch(time, pitch);
		// Moves the samples from overlap onward to the front for the next block.
		System.arraycopy(floatBuffer, overlap, floatBuffer, 0, floatBuffer.length - overlap);
	}

	/** Returns the pitch in Hz of the window, or -1 when no period is found. */
	public float getPitch(float[] audio) {
		int len = yinBuffer.length;
		// difference function
		yinBuffer[0] = 1;
		for (int tau = 1; tau < len; tau++) {
			float sum = 0;
			for (int i = 0; i < len; i++) {
				float d = audio[i] - audio[i + tau];
				sum += d * d;
			}
			yinBuffer[tau] = sum;
		}
		// cumulative mean normalised difference
		float running = 0;
		for (int tau = 1; tau < len; tau++) {
			running += yinBuffer[tau];
			// d'(tau) = d(tau) * tau / (sum of d(1..tau)). A silent window gives running 0, so
			// every value is 1 and no pitch is found.
			yinBuffer[tau] = running == 0 ? 1 : yinBuffer[tau] * tau / running;
		}
		// absolute threshold: first dip under it, followed to its local minimum
		int tau = 2;
		for (; tau < len; tau++) {
			if (yinBuffer[tau] < THRESHOLD) {
				// Follows the dip down to its bottom, not just the first lag under the threshold.
				while (tau + 1 < len && yinBuffer[tau + 1] < yinBuffer[tau]) {
					tau++;
				}
				break;
			}
		}
		if (tau >= len) {
			return -1;
		}
		// For example, at 8000 Hz a period of 18.2 samples gives about 439.6 Hz.
		return sampleRate / parabolicInterpolation(tau);
	}

	private float parabolicInterpolation(int tau) {
		if (tau + 1 >= yinBuffer.length) {
			return tau;
		}
		float s0 = yinBuffer[tau - 1], s1 = yinBuffer[tau], s2 = yinBuffer[tau + 1];
		float den = 2 * (2 * s1 - s2 - s0);
		// Vertex of the parabola through the three points. A flat triple (den 0) keeps the whole
		// lag.
		return den == 0 ? tau : tau + (s2 - s0) / den;
	}
}

package com.solbevik.lguitar.audioAnalyser.fft;

/**
 * In-place real FFT of a power-of-two size. The result keeps the usual packed layout:
 * data[2k] = Re(k), data[2k+1] = Im(k) for 0 < k < size/2; data[0] = Re(0), data[1] = Re(size/2).
 */
public class FFT {

	private final int size;
	private final float[] re;
	private final float[] im;

	/**
	 * size must be a power of two. re and im are scratch shared by every call, so one instance
	 * runs one transform at a time.
	 */
	public FFT(int size) {
		this.size = size;
		this.re = new float[size];
		this.im = new float[size];
	}

	/** Transforms data[0..size); any further elements are left alone. */
	public void forwardTransform(float[] data) {
		int n = size;
		for (int i = 0, j = 0; i < n; i++) {
			re[j] = data[i];
			im[j] = 0;
			// bit-reversed position of i + 1
			int bit = n >> 1;
			// Adds 1 to j counted from the top bit: it clears the leading set bits, then sets the
			// first clear one. For n = 8, j runs 0, 4, 2, 6, 1, 5, 3, 7.
			while (bit > 0 && (j & bit) != 0) {
				j ^= bit;
				bit >>= 1;
			}
			j |= bit;
		}
		for (int len = 2; len <= n; len <<= 1) {
			// Twiddle angle for blocks of length len: w = e^(-2πik/len).
			double angle = -2 * Math.PI / len;
			for (int k = 0; k < len / 2; k++) {
				float wr = (float) Math.cos(angle * k), wi = (float) Math.sin(angle * k);
				// Each twiddle is computed once and used for every block of this length.
				for (int start = k; start < n; start += len) {
					int o = start + len / 2;
					float tr = re[o] * wr - im[o] * wi, ti = re[o] * wi + im[o] * wr;
					re[o] = re[start] - tr;
					im[o] = im[start] - ti;
					re[start] += tr;
					im[start] += ti;
				}
			}
		}
		for (int k = 1; k < n / 2; k++) {
			data[2 * k] = re[k];
			data[2 * k + 1] = im[k];
		}
		data[0] = re[0];
		// The imaginary parts of bins 0 and size/2 are zero for real input, so data[1] can hold
		// Re(size/2).
		data[1] = re[n / 2];
	}

	/** amp[i] = |X(i)| for i < amp.length (amp[0] holds both packed real parts). */
	public void modulus(float[] data, float[] amp) {
		for (int i = 0; i < amp.length; i++) {
			amp[i] = (float) Math.sqrt(data[2 * i] * data[2 * i] + data[2 * i + 1] * data[2 * i + 1]);
		}
	}
}

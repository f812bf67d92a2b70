package com.solbevik.lguitar.audioAnalyser.chord;

public class PitchUnit {

	/**
	 * Converts little-endian signed 16-bit samples, read from samples starting
	 * at offset, into floats written to out starting at outOffset.
	 */
	private static float[] pcm16ToFloats(byte[] samples, int offset, float[] out, int outOffset, int size) {
		int outPos = outOffset;
		int lim = outOffset + size;
		// Reads 2 * size bytes from offset; the arrays must hold them or an index exception is
		// thrown.
		for (int i = offset; outPos < lim; outPos++) {
			// Low byte is masked to be unsigned; the high byte keeps its sign, so the short is
			// signed.
			int low = samples[i++] & 0xFF;
			int high = samples[i++];
			short sample = (short) (high << 8 | low);
			// Scales by 1/32767, so 32767 maps to 1.0 and -32768 slightly below -1.0.
			out[outPos] = sample * 3.051851e-05F;
		}
		return out;
	}

	/**
	 * Each sample is a little-endian signed short made of 2 bytes.
	 * 
	 * @param samples
	 *            8bit sampled data
	 */
	public static float[] toFloatArray16bit(byte[] samples, int offset, float[] out, int outOffset, int size) {
		int outPos = outOffset;
		int lim = outOffset + size;
		// Same conversion as pcm16ToFloats: reads 2 * size bytes from offset, little-endian
		// signed, scaled by 1/32767.
		for (int i = offset; outPos < lim; outPos++) {
			int low = samples[i++] & 0xFF;
			int high = samples[i++];
			short sample = (short) (high << 8 | low);
			out[outPos] = sample * 3.051851e-05F;
		}
		return out;
	}

}

package com.solbevik.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solbevik.lguitar.library.comm.Tools;

import org.junit.Test;

/** One string's LED word: fret bits and 7 power bits, hex'd by Tools.b2h, decoded by the sender. */
public class LedFrameEncodingTest {

	@Test
	public void wordHexIsUppercaseAndDecodesToItsBits() {
		// frets 0-4 and 6 lit, power 123 (1111011) in bits 25..31
		String word = "11111010" + "00000000" + "00000000" + "0" + "1111011";
		String hex = Tools.b2h(word);
		// 11111010 = FA; the spare 0 plus 1111011 gives 01111011 = 7B. Hex digits are uppercase.
		assertEquals("FA00007B", hex);
		assertArrayEquals(new byte[] {(byte) 0xFA, 0, 0, 0x7B}, BlueToothCrlt.hexStringToByte(hex));
	}
}

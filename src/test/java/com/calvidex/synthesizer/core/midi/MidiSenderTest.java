/*
 * Checks that MidiFanout turns each listener call into MIDI bytes on the MidiSender it wraps.
 * Recorder overrides writeBytes to collect those bytes, and hex() renders them for comparison.
 */
package com.calvidex.synthesizer.core.midi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MidiSenderTest {

	static class Recorder extends MidiSender {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		@Override
		protected void writeBytes(byte[] data) {
			out.write(data, 0, data.length);
		}

		/**
		 * Masking with 0xff turns a signed byte into 0..255, so 0x92 prints as 92; the trailing
		 * space is trimmed.
		 */
		String hex() {
			StringBuilder s = new StringBuilder();
			for (byte b : out.toByteArray()) {
				s.append(String.format("%02X ", b & 0xff));
			}
			return s.toString().trim();
		}
	}

	@Test
	public void fanoutPassesEachMessageAsItsMidiBytes() {
		Recorder synth = new Recorder();
		MidiListener fanout = new MidiFanout(synth);
		fanout.programChange(3, 5);
		fanout.noteOn(2, 64, 100);
		fanout.noteOff(0, 60, 64);
		// programChange(3, 5) gives C3 05, noteOn(2, 64, 100) gives 92 40 64, and noteOff(0, 60,
		// 64) gives 80 3C 40, each status carrying its channel in the low nibble.
		assertEquals("C3 05 92 40 64 80 3C 40", synth.hex());
	}
}

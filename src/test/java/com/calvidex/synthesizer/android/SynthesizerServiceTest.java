/*
 * Checks that the voice bank reaches the synthesizer once per process, not once per service
 * instance. The test reads the static glue field by reflection to learn whether an earlier test
 * already started it. It then creates, destroys and recreates SynthesizerService, sending a note
 * on through the first instance and a note off through the second. Finally it counts the logged
 * lines since the mark that start with F0, the MIDI system-exclusive start byte.
 */
package com.calvidex.synthesizer.android;

import static com.calvidex.synthesizer.android.SynthTestSupport.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SynthesizerServiceTest {

	@Test
	public void voiceBankReachesTheSynthOncePerProcess() throws Exception {
		Field glue = SynthesizerService.class.getDeclaredField("glue");
		glue.setAccessible(true);
		// A non-null glue means a bank was already sent earlier in this process, so none is
		// expected here.
		boolean startedBefore = glue.get(null) != null;
		long mark = mark();

		ServiceController<SynthesizerService> first = Robolectric.buildService(SynthesizerService.class).create();
		first.get().getMidiListener().noteOn(0, 60, 100);
		first.destroy();
		SynthesizerService second = Robolectric.buildService(SynthesizerService.class).create().get();
		second.getMidiListener().noteOff(0, 60, 100);

		int banks = 0;
		String bank = null;
		List<String> lines = linesSince(mark);
		for (String line : lines) {
			if (line.startsWith("F0")) {
				banks++;
				bank = line;
			}
		}
		// Expect 1 bank on a fresh process and 0 if glue was already set; a bank per create()
		// would give 2.
		assertEquals(startedBefore ? 0 : 1, banks);
		if (bank != null) {
			assertTrue(bank.startsWith("F0 43 00 09 20 00"));
			assertTrue(bank.endsWith(" F7"));
			// The bank line, split on spaces, holds 4104 bytes counting its leading F0 and closing
			// F7.
			assertEquals(4104, bank.split(" ").length);
		}
		// noteOn(0, 60, 100) on channel 0 gives status 0x90, key 60 = 0x3C and velocity 100 =
		// 0x64; noteOff uses status 0x80.
		assertTrue(lines.contains("90 3C 64"));
		assertTrue(lines.contains("80 3C 64"));
	}
}

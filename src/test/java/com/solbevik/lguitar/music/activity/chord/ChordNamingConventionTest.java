/*
 * Checks the names ChordNamingConvention builds from its numeric arguments: a major chord is its
 * tonic alone and other types add a suffix. Numbers in the suffix are split by '/', and a bass
 * note follows a space and a backslash.
 */
package com.solbevik.lguitar.music.activity.chord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChordNamingConventionTest {

	private final ChordNamingConvention names = new ChordNamingConvention();

	@Test
	public void majorChordIsItsTonicAndOtherTypesTakeTheirSuffix() {
		assertEquals("C", names.createChordName(0, 0, 0, 0, false, 0, 0, 0, 0, true));
		assertEquals("Am7", names.createChordName(9, 5, 0, 0, false, 0, 0, 0, 9, true));
		assertEquals("Bbm", names.createChordName(10, 4, 0, 0, false, 0, 0, 0, 10, false));
	}

	@Test
	public void numbersAreSeparatedAndTheBassIsNamedAfterABackslash() {
		assertEquals("C7/9+", names.createChordName(0, 1, 1, 1, false, 0, 0, 0, 0, true));
		// Tonic 2 with bass 6 names D over F#.
		assertEquals("D \\F#", names.createChordName(2, 0, 0, 0, false, 0, 0, 0, 6, true));
	}
}

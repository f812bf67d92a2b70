/*
 * Tests ChordCreatorUtil and ChordRecognizer on the tuning in GDF.tuning. Two public helpers
 * reduce a fingering to its set of pitch classes and to its bass pitch class. Both map chord
 * string i to GDF.tuning[5 - i], so the highest chord index is read as the lowest string. A
 * negative fret value marks a muted string and is skipped by both.
 */
package com.solbevik.lguitar.music.activity.chord;

import static org.junit.Assert.*;

import com.solbevik.lguitar.library.comm.GDF;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

public class ChordCreatorUtilTest {

	/** The pitch classes of a fingering. */
	public static Set<Integer> notes(TGChordImpl chord) {
		Set<Integer> pcs = new HashSet<Integer>();
		for (int i = 0; i < chord.countStrings(); i++) {
			if (chord.getFretValue(i) >= 0) {
				// Pitch class is (open note + fret) mod 12. For example, an open note of 45 at
				// fret 3 gives 48, and 48 % 12 = 0, which is C.
				pcs.add((GDF.tuning[5 - i] + chord.getFretValue(i)) % 12);
			}
		}
		return pcs;
	}

	/** The pitch class of its lowest sounding string. */
	public static int bass(TGChordImpl chord) {
		// Scans from the highest index down, so the first sounding string found is the lowest one;
		// it returns -1 when every string is muted.
		for (int i = chord.countStrings() - 1; i >= 0; i--) {
			if (chord.getFretValue(i) >= 0) {
				return (GDF.tuning[5 - i] + chord.getFretValue(i)) % 12;
			}
		}
		return -1;
	}

	@Test
	public void ninthChordHasItsSeventhButAnAddedNinthHasNot() {
		// The two calls differ only in the fourth argument: false yields a ninth chord, true an
		// added ninth.
		List<TGChordImpl> nine = ChordCreatorUtil.getChords(GDF.tuning, 0, 1, 0, false, 0, 0, 0, 0, 0, true);
		List<TGChordImpl> add9 = ChordCreatorUtil.getChords(GDF.tuning, 0, 1, 0, true, 0, 0, 0, 0, 0, true);
		assertFalse(nine.isEmpty());
		assertFalse(add9.isEmpty());
		assertEquals("C9", nine.get(0).getName());
		assertEquals("Cadd9", add9.get(0).getName());
		for (TGChordImpl chord : nine) {
			// 10, 2 and 4 are B-flat, D and E, the seventh, ninth and third above C, and every C9
			// voicing must contain all three.
			assertTrue(notes(chord).contains(10) && notes(chord).contains(2) && notes(chord).contains(4));
		}
		for (TGChordImpl chord : add9) {
			// An added ninth keeps the ninth (2) but must not add the seventh (10).
			assertFalse(notes(chord).contains(10));
			assertTrue(notes(chord).contains(2));
		}
	}

	@Test
	public void slashChordPutsItsBassLowest() {
		// Only the bass argument differs from a plain C major request; 4 asks for E in the bass.
		List<TGChordImpl> cOverE = ChordCreatorUtil.getChords(GDF.tuning, 0, 0, 0, false, 0, 0, 0, 4, 0, true);
		assertFalse(cOverE.isEmpty());
		for (TGChordImpl chord : cOverE) {
			assertEquals(4, bass(chord));
			// The Java literal is "C \E": the bass follows a space and a backslash.
			assertEquals("C \\E", chord.getName());
		}
	}

	@Test
	public void recognizerNeedsTwoNotesAndNamesAPowerChord() {
		ChordRecognizer recognizer = new ChordRecognizer();
		TGChordImpl chord = new TGChordImpl(6);
		chord.addFretValue(5, 0);
		recognizer.recognize(chord, GDF.tuning, true);
		// One sounding string is not enough for any proposal.
		assertTrue(recognizer.getProposalList().isEmpty());
		chord.addFretValue(4, 2);
		// The 6th string open (E) plus A and D strings at fret 2 (B and E) give E, B, E: a root
		// and fifth only, so the name is E5.
		chord.addFretValue(3, 2);
		recognizer.recognize(chord, GDF.tuning, true);
		assertEquals("E5", recognizer.getProposalList().get(0));
		// The first proposal's parameters are compared element by element with the expected array.
		assertArrayEquals(new int[] { 4, 15, 0, 0, 4, 0, 0, 0, 0 }, (int[]) recognizer.getproposalParameters().get(0));
	}
}

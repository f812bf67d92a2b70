/*
 * Drives the chord dictionary screen in its two modes, picked by the "type" extra: 0 selects by
 * name, 1 by a tapped fingering. Taps land on computed grid positions in the views, and played
 * notes are read back through SynthTestSupport between mark() and notesOnSince(). Drawn pixels are
 * also read from the fretboard view. The diagram rectangles come from ChordListView's private
 * chordListRect list, read by reflection.
 */
package com.solbevik.lguitar.music.activity;

import static com.calvidex.synthesizer.android.SynthTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.music.activity.chord.view.ChordListView;
import com.solbevik.lguitar.music.activity.chord.view.ChordSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import static com.solbevik.lguitar.music.activity.chord.ChordCreatorUtilTest.bass;
import static com.solbevik.lguitar.music.activity.chord.ChordCreatorUtilTest.notes;
import org.junit.runner.RunWith;
import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChordDictionaryTest {

	@BeforeClass
	public static void server() {
		stubserver.TestServer.start();
	}

	private static GuiToolChordDictionaryActivity open(int type) {
		// Called before the activity is built, so the notes the screen plays can be read back.
		bindSynthesizer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiToolChordDictionaryActivity.class)
				.putExtra("type", type);
		ActivityController<GuiToolChordDictionaryActivity> controller = Robolectric
				.buildActivity(GuiToolChordDictionaryActivity.class, intent).setup();
		return controller.get();
	}

	@SuppressWarnings("unchecked")
	private static Rect diagram(ChordListView list, int index) throws Exception {
		// The list is filled when the view is drawn, so callers draw before asking; the index must
		// be below its size.
		Field rects = ChordListView.class.getDeclaredField("chordListRect");
		rects.setAccessible(true);
		return ((List<Rect>) rects.get(list)).get(index);
	}

	@Test
	public void chordChosenByNameListsItsVoicingsPlaysAndLightsThem() throws Exception {
		GuiToolChordDictionaryActivity activity = open(0);
		final ChordListView list = (ChordListView) activity.findViewById(R.id.Linear_Chord_selector_tab_chordview);
		final ChordSelectorView selector = (ChordSelectorView) activity.findViewById(R.id.Linear_Chord_selector_chord_selector);
		// The voicing list loads after setup, so the test waits until it is non-empty.
		waitFor(() -> chords(list) != null && !chords(list).isEmpty());

		// tonic column: A (row 9 of 12); type column: m7 (row 5 of 16)
		draw(selector);
		// Equal values mean the measured height carries no state bits such as
		// MEASURED_STATE_TOO_SMALL.
		assertEquals(selector.getHeight(), selector.getMeasuredHeightAndState()); // a plain size, no state bits
		// The selector is split into three equal columns: tonics in the first, types in the
		// second.
		int w = selector.getWidth() / 3;
		// Row 9.5 of 12 is the centre of row 9; with a height of 1200 that is y = 950, inside
		// 900..1000.
		tap(selector, w / 2f, selector.getHeight() / 12f * 9.5f);
		// Row 5.5 of 16 is the centre of type row 5 in the second column.
		tap(selector, w * 1.5f, selector.getHeight() / 16f * 5.5f);
		waitFor(() -> "Am7".equals(selector.getChordName())
				&& "Am7".equals(chords(list).get(0).getName()));

		List<TGChordImpl> voicings = chords(list);
		Set<Integer> am7 = new HashSet<Integer>(java.util.Arrays.asList(9, 0, 4, 7));
		boolean open = false;
		for (TGChordImpl chord : voicings) {
			// Every note must be a tone of Am7 (A, C, E, G). A, C and G must be present, while E
			// may be left out.
			assertTrue(am7.containsAll(notes(chord)));
			assertTrue(notes(chord).containsAll(java.util.Arrays.asList(9, 0, 7)));
			assertEquals(9, bass(chord));
			// getStrings runs from the first string to the sixth, so x02010 written low to high is
			// {0, 1, 0, 2, 0, -1}, with -1 for a muted string.
			open |= java.util.Arrays.equals(chord.getStrings(), new int[] { 0, 1, 0, 2, 0, -1 });
		}
		assertTrue("x02010 is listed", open);

		// tap the first diagram: its notes sound one by one and its frets light on the fretboard
		TGChordImpl first = voicings.get(0);
		draw(list);
		// Rows past the view's height could not be tapped.
		assertTrue("the last row fits in the list", diagram(list, voicings.size() - 1).bottom <= list.getHeight());
		Rect r = diagram(list, 0);
		long mark = mark();
		tap(list, r.centerX(), r.centerY());
		// Three seconds leave time for the notes, played one after another, to sound.
		pass(3000);
		List<Integer> played = notesOnSince(mark);
		for (int i = first.countStrings() - 1; i >= 0; i--) {
			if (first.getFretValue(i) >= 0) {
				// String index i maps to GDF.tuning[5 - i], so the pitch is the open-string note
				// plus the fret.
				assertTrue(played.contains(GDF.tuning[5 - i] + first.getFretValue(i)));
			}
		}
		TabView tab = (TabView) activity.findViewById(R.id.Linear_Chord_selector_tab);
		Bitmap board = draw(tab);
		// The board has six string columns and 25 fret rows. The centre of a fret row is row *
		// fret + row / 2.
		float gap = tab.getWidth() / 6f;
		float row = tab.getHeight() / 25f;
		int blue = activity.getResources().getColor(R.color.line_blue);
		for (int i = 0; i < 6; i++) {
			int fret = first.getFretValue(i);
			if (fret >= 0) {
				int x = (int) (gap * (5 - i) + gap / 2);
				assertEquals(blue, board.getPixel(x, (int) (row * fret + row / 2)));
				// Seven frets lower on the same string must stay unlit, so the highlight marks
				// only the chord's frets.
				assertNotEquals(blue, board.getPixel(x, (int) (row * (fret + 7) + row / 2)));
			}
		}
	}

	@Test
	public void creatorNamesTheTappedFingering() throws Exception {
		GuiToolChordDictionaryActivity activity = open(1);
		final TabSelectorView frets = (TabSelectorView) activity.findViewById(R.id.Linear_Chord_selector_tab_selector);
		final ChordListView list = (ChordListView) activity.findViewById(R.id.Linear_Chord_selector_tab_chordview);
		// Taps use the fret view's width, so the test waits for layout.
		waitFor(() -> frets.getWidth() > 0 && chords(list) != null);

		long mark = mark();
		// x32010: 5th string fret 3, 4th fret 2, 3rd open, 2nd fret 1, 1st open; the 6th stays muted
		tapFret(frets, 4, 3);
		tapFret(frets, 3, 2);
		tapFret(frets, 2, 0);
		tapFret(frets, 1, 1);
		tapFret(frets, 0, 0);
		// The view names the shape as soon as the frets are tapped.
		assertEquals("C", frets.getChordName());
		// x32010 sounds 48, 52, 55, 60, 64.
		assertTrue(notesOnSince(mark).containsAll(java.util.Arrays.asList(48, 52, 55, 60, 64)));
		waitFor(() -> !chords(list).isEmpty() && "C".equals(chords(list).get(0).getName()));
		for (TGChordImpl chord : chords(list)) {
			// Every listed voicing of the named chord has C (pitch class 0) as its bass.
			assertEquals(0, bass(chord));
		}

		// Tapping a different fret on a string moves it, here to open.
		tapFret(frets, 4, 0); // x02010
		assertEquals("Am7", frets.getChordName());
		tapFret(frets, 4, 0); // the same fret again mutes the 5th string: xx2010
		assertEquals(-1, fingering(frets).getFretValue(4));
		// The name the view gives the muted shape xx2010.
		assertEquals("C \\E", frets.getChordName());

		// the connect bar opens the guitar search
		activity.findViewById(R.id.mb_layoutPlayConnect).performClick();
		assertEquals(SearchDeviceActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static void tapFret(TabSelectorView view, int string, int fret) {
		// Rows are 0.8 of a column's width, and fret 0 sits one row below the top. With a width of
		// 600, string 4 fret 3 is tapped at x = 150, y = 80 + 240 + 40 = 360.
		float cell = view.getWidth() / 6f;
		float row = cell * 0.8f;
		tap(view, (5 - string) * cell + cell / 2, row + fret * row + row / 2);
	}
}

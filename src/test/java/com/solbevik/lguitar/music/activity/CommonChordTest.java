/*
 * Checks that the common-chord screen's key-of-F row lists the key's seven chords in order. Each
 * diagram is tapped in turn, and the test checks the pitch classes that sound and that the photo
 * banner changes. It also checks the last chord of the key-of-B row.
 */
package com.solbevik.lguitar.music.activity;

import static com.calvidex.synthesizer.android.SynthTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.chord.view.ChordListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonChordTest {

	@SuppressWarnings("unchecked")
	private static Rect diagram(ChordListView list, int index) throws Exception {
		// Rectangles come from ChordListView's private chordListRect, filled when the view is
		// drawn.
		Field rects = ChordListView.class.getDeclaredField("chordListRect");
		rects.setAccessible(true);
		return ((List<Rect>) rects.get(list)).get(index);
	}

	private static Set<Integer> pitchClasses(List<Integer> notes) {
		Set<Integer> pcs = new HashSet<Integer>();
		for (int note : notes) {
			// MIDI notes are non-negative, so % 12 gives 0..11; octaves and repeats merge into one
			// class.
			pcs.add(note % 12);
		}
		return pcs;
	}

	@Test
	public void keyRowPlaysTheSevenChordsOfItsKey() throws Exception {
		// Called before the activity is built, so its notes can be read back.
		bindSynthesizer();
		GuiToolCommonChord activity = Robolectric.buildActivity(GuiToolCommonChord.class).setup().get();
		activity.findViewById(R.id.id_imv_musicIc_top).performClick(); // quick strum (30 ms a string)
		ChordListView keyOfF = (ChordListView) activity.findViewById(R.id.id_chordListView4);
		ViewPager banner = (ViewPager) activity.findViewById(R.id.id_agerGuiToolChord);
		// Drawing first fills the diagram rectangles that the loop reads.
		draw(keyOfF);

		String[] names = { "F", "Gm", "Am", "Bb", "C", "Dm", "Edim" };
		int[][] triads = { { 5, 9, 0 }, { 7, 10, 2 }, { 9, 0, 4 }, { 10, 2, 5 }, { 0, 4, 7 }, { 2, 5, 9 }, { 4, 7, 10 } };
		Drawable shown = banner.getChildAt(0).getBackground();
		for (int k = 0; k < 7; k++) {
			assertEquals(names[k], chords(keyOfF).get(k).getName());
			Rect r = diagram(keyOfF, k);
			long mark = mark();
			tap(keyOfF, r.centerX(), r.centerY());
			// With quick strum, 600 ms is enough for all strings of a chord.
			pass(600);
			// The set must match exactly, so a note outside the triad fails even when the three
			// tones are there.
			assertEquals(names[k], new HashSet<Integer>(Arrays.asList(triads[k][0], triads[k][1], triads[k][2])),
					pitchClasses(notesOnSince(mark)));
			// the banner shows the chord's photos
			Drawable photo = banner.getChildAt(0).getBackground();
			// Each tap must put a new background on the banner's first page.
			assertNotSame(shown, photo);
			assertEquals(240, ((BitmapDrawable) photo).getBitmap().getWidth());
			shown = photo;
			// Redrawn after each tap, so the next tap uses rectangles from the current layout.
			draw(keyOfF);
		}
		ChordListView keyOfB = (ChordListView) activity.findViewById(R.id.id_chordListView7);
		// Index 6 is the seventh chord of the key-of-B row.
		assertEquals("A#dim", chords(keyOfB).get(6).getName());
	}
}

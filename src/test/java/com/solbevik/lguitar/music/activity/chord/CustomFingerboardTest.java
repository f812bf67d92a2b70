package com.solbevik.lguitar.music.activity.chord;

import static com.calvidex.synthesizer.android.SynthTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.chord.view.CusTabSelectorView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomFingerboardTest {

	private static void tapFret(CusTabSelectorView view, int string, int fret) {
		float cell = view.getWidth() / 6f;
		float row = cell * 0.8f;
		tap(view, (5 - string) * cell + cell / 2, row + fret * row + row / 2);
	}

	@Test
	public void fingerboardRecognisesAndKeepsItsChord() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("custom_fingerboard", Context.MODE_PRIVATE).edit()
				.clear().commit();
		bindSynthesizer();
		ActivityController<GuiToolCustomFingerboardActivity> controller = Robolectric
				.buildActivity(GuiToolCustomFingerboardActivity.class).setup();
		final CusTabSelectorView board = (CusTabSelectorView) controller.get().findViewById(R.id.chord_tabSelectorView);
		waitFor(() -> board.getWidth() > 0);

		long mark = mark();
		// x02210
		tapFret(board, 4, 0);
		tapFret(board, 3, 2);
		tapFret(board, 2, 2);
		tapFret(board, 1, 1);
		tapFret(board, 0, 0);
		assertEquals("Am", board.getChordName());
		assertTrue(notesOnSince(mark).containsAll(Arrays.asList(45, 52, 57, 60, 64)));
		tapFret(board, 2, 1); // G string to G#: x02110, A C E G#
		assertEquals("Am/maj7", board.getChordName());
		tapFret(board, 2, 2);

		controller.pause().stop().destroy();
		ActivityController<GuiToolCustomFingerboardActivity> again = Robolectric
				.buildActivity(GuiToolCustomFingerboardActivity.class).setup();
		CusTabSelectorView restored = (CusTabSelectorView) again.get().findViewById(R.id.chord_tabSelectorView);
		assertEquals("Am", restored.getChordName());
		assertEquals(-1, fingering(restored).getFretValue(5));
	}
}

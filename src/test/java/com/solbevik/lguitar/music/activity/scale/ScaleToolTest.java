/*
 * Drives the scale screen and its key picker under Robolectric and checks which MIDI notes reach
 * the synthesizer. The two playing tests bind the synthesizer before building the activity. They
 * take a mark just before the action under test and read only the notes switched on since that
 * mark, so output sent while the activity starts up is not counted. The picker test needs no
 * synthesizer: it checks only the result the picker hands back and that it finishes.
 */
package com.solbevik.lguitar.music.activity.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvidex.synthesizer.android.SynthTestSupport;
import com.solbevik.lguitar.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scale tool plays the chosen scale in the chosen key on the synthesizer. */
@RunWith(RobolectricTestRunner.class)
public class ScaleToolTest {

	@Test
	public void playsTheChosenScaleInTheChosenKey() throws Exception {
		SynthTestSupport.bindSynthesizer();
		// The mark comes before the activity is built, so linesSince(start) includes what the
		// activity sends while it is created.
		long start = SynthTestSupport.mark();
		Scale_MainActivity activity = Robolectric.buildActivity(Scale_MainActivity.class).setup().get();
		assertTrue(SynthTestSupport.linesSince(start).contains("C0 0B")); // the guitar voice

		ListView scales = activity.findViewById(R.id.scale_lv_daomu);
		// Position 1 in the scale list; the play button's label then takes that scale's name,
		// which is checked below.
		shadowOf(scales).performItemClick(1); // natural minor
		LinearLayout keys = activity.findViewById(R.id.scale_item_daomu_lv_liner_signature);
		keys.getChildAt(2).performClick(); // D
		Button play = activity.findViewById(R.id.scale_bt0);
		assertEquals("自然小调", play.getText().toString());

		// A fresh mark, so only the notes of this playback count. The wait needs both the Playing
		// flag cleared and exactly eight note-ons: D is MIDI 50, and the natural-minor steps
		// 2,1,2,2,1,2,2 give 50,52,53,55,57,58,60,62.
		long mark = SynthTestSupport.mark();
		play.performClick();
		SynthTestSupport.waitFor(() -> !NoteView.Playing && SynthTestSupport.notesOnSince(mark).size() == 8);
		// D3 E F G A Bb C D4
		assertEquals(Arrays.asList(50, 52, 53, 55, 57, 58, 60, 62), SynthTestSupport.notesOnSince(mark));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aTapOnTheLowerPartOfANoteCellPlaysIt() throws Exception {
		SynthTestSupport.bindSynthesizer();
		Scale_MainActivity activity = Robolectric.buildActivity(Scale_MainActivity.class).setup().get();
		NoteView notes = activity.findViewById(R.id.tabView);
		SynthTestSupport.draw(notes);
		// Seven columns share the width left after 20 px of padding; for example, a 475 px view
		// gives (475-20)/7 = 65 px per cell.
		int cell = (notes.getWidth() - 20) / 7;
		int[] at = new int[2];
		notes.getLocationInWindow(at);

		// the first cell (C3) is drawn down to 1.3 cells plus the padding; the finger lands near its bottom
		long mark = SynthTestSupport.mark();
		// Coordinates are offset by the view's place in the window because the tap goes to the
		// decor view. The x value is padding plus half a cell, the middle of the first column.
		SynthTestSupport.tap(activity.getWindow().getDecorView(), at[0] + 20 + cell / 2f, at[1] + cell * 1.3f + 10);
		assertEquals(Arrays.asList(48), SynthTestSupport.notesOnSince(mark));
	}

	@Test
	public void theKeyPickerReturnsTheTappedKey() {
		SelectKey picker = Robolectric.buildActivity(SelectKey.class).setup().get();
		((LinearLayout) picker.findViewById(R.id.daomulv_liner)).getChildAt(5).performClick(); // F
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("nowSignature", -1));
		assertTrue(picker.isFinishing());
	}
}

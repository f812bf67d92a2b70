package com.solbevik.lguitar.music.activity.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.calvidex.synthesizer.android.SynthTestSupport;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.audioAnalyser.AudioFixtures.Mic;
import com.solbevik.lguitar.audioAnalyser.AudioFixtures.Screen;
import com.solbevik.lguitar.audioAnalyser.AudioFixtures.Text;
import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tuner: the note heard, and a needle that is centred when in tune and off to the left when flat. */
@RunWith(RobolectricTestRunner.class)
public class TunerTest {
	/**
	 * The colour of an in-tune note; a flat note is drawn grey.
	 */
	static final int BLUE = Color.rgb(0, 141, 255);
	final Mic mic = new Mic();
	final Screen screen = new Screen(480, 200);
	ActivityController<Tuner_MainActivity> controller;

	@After
	public void close() {
		// Every test opens the tuner, so the controller is always set here.
		controller.pause().stop().destroy();
		mic.close();
	}

	/** Note names the fretboard panel marks. */
	private static List<String> marked(TabView tab) {
		final List<String> notes = new ArrayList<String>();
		// Records the texts drawn; an empty list means nothing is marked.
		tab.drawView(new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				notes.add(text);
			}
		});
		return notes;
	}

	/** Waits until the needle panel shows the note in the colour, with the needle at the condition. */
	private void awaitNeedle(final TurnerView needle, final String note, final int color, final boolean centred)
			throws Exception {
		SynthTestSupport.waitFor(() -> {
			List<Text> texts = screen.texts();
			List<Float> lines = screen.lines();
			// A frame must hold exactly one note text and one needle line before it is judged.
			if (texts.size() != 1 || lines.size() != 1) return false;
			float offset = lines.get(0) - needle.getWidth() / 2;
			// Centred means within 1/80 of the width (6 px of 480); flat means over a quarter to
			// the left (120 px).
			boolean atCentre = Math.abs(offset) < needle.getWidth() / 80f;
			return texts.get(0).text.equals(note) && texts.get(0).color == color
					&& (centred ? atCentre : offset < -needle.getWidth() / 4f);
		});
	}

	/** Opens the tuner with the needle panel, drawn on the test's surface, and listening. */
	private TurnerView openNeedle() {
		SynthTestSupport.bindSynthesizer();
		controller = Robolectric.buildActivity(Tuner_MainActivity.class).create().start();
		controller.get().findViewById(R.id.turn_bt_tunrView).performClick();
		TurnerView needle = (TurnerView) ((LinearLayout) controller.get().findViewById(R.id.turn_contentView)).getChildAt(0);
		// The holder is swapped before resume so the drawing thread uses the test's screen.
		needle.holder = screen;
		controller.postCreate(null).resume().visible();
		return needle;
	}

	@Test
	public void showsTheNoteAndHowFarItIsFromTune() throws Exception {
		// These values are static and shared across tests, so a previous test's pitch must not
		// pass for this one's.
		TunerInfo.Hz = 0;
		TunerInfo.MidiKey = 0;
		TunerInfo.MidiCent = 0;
		SynthTestSupport.bindSynthesizer();
		controller = Robolectric.buildActivity(Tuner_MainActivity.class).create().start();
		Tuner_MainActivity activity = controller.get();
		activity.findViewById(R.id.turn_bt_tunrView).performClick();
		// Both panels are opened: the needle and the fretboard.
		activity.findViewById(R.id.turn_bt_TabView).performClick();
		TurnerView needle = (TurnerView) ((LinearLayout) activity.findViewById(R.id.turn_contentView)).getChildAt(0);
		TabView fretboard = (TabView) ((LinearLayout) activity.findViewById(R.id.turn_bottom)).getChildAt(0);
		needle.holder = screen;
		controller.postCreate(null).resume().visible();

		mic.play(0.256).awaitDrained(); // silence
		assertFalse(TunerInfo.pitched);
		assertEquals(0f, TunerInfo.Hz, 0f);
		assertEquals(new ArrayList<String>(), marked(fretboard));

		// 110 Hz is A2.
		mic.play(0.256, 110).awaitDrained(); // A2, in tune
		assertTrue(TunerInfo.pitched);
		awaitNeedle(needle, "A", BLUE, true);
		List<String> marks = marked(fretboard);
		assertEquals(2, marks.size()); // 6th string fret 5 and the open 5th string
		assertEquals("A", marks.get(0));

		// 107 Hz is about 48 cents below 110 Hz.
		mic.play(0.256, 107).awaitDrained(); // half a semitone flat
		awaitNeedle(needle, "A", Color.rgb(51, 51, 51), false);
	}

	@Test
	public void pausingEndsTheMicrophoneThreadAndResumingListensAgain() throws Exception {
		openNeedle();
		mic.play(0.256, 110).awaitDrained();
		Set<Thread> listening = mic.readers();
		assertEquals(1, listening.size());
		controller.pause();
		for (Thread thread : listening) assertFalse(thread.isAlive()); // done before the recorder is released

		// Cleared so the value checked comes only from the resumed listening.
		TunerInfo.Hz = 0;
		controller.resume();
		mic.play(0.256, 147).awaitDrained(); // D3
		assertEquals(1, mic.readers().size()); // one thread reads the new recorder
		// D3 is about 146.8 Hz; 2 Hz of slack allows for detection error.
		assertEquals(147, TunerInfo.Hz, 2);
	}

	@Test
	public void aPanelIsDrawnByOneThreadOnceItsSurfaceIsCreated() throws Exception {
		TurnerView needle = openNeedle();
		// Called by hand, as the host would after laying the panel out.
		needle.surfaceCreated(screen); // the host creates the added panel's surface after laying it out
		Thread.sleep(100);
		// Discards earlier posters so the 300 ms window counts only the threads drawing now.
		screen.posters();
		Thread.sleep(300);
		assertEquals(1, screen.posters().size());
	}
}

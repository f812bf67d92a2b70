package com.solbevik.lguitar.music.activity.chord.view;

import static com.calvidex.synthesizer.android.SynthTestSupport.chords;
import static com.solbevik.lguitar.audioAnalyser.AudioFixtures.hz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvidex.synthesizer.android.SynthTestSupport;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.audioAnalyser.AudioFixtures.Mic;
import com.solbevik.lguitar.audioAnalyser.AudioFixtures.Screen;
import com.solbevik.lguitar.audioAnalyser.AudioFixtures.Text;
import com.solbevik.lguitar.music.activity.GuiToolChordDictionaryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live chord listening (chord dictionary type 2): the chord played into the microphone is named. */
@RunWith(RobolectricTestRunner.class)
public class ChordListeningTest {
	final Mic mic = new Mic();
	final Screen screen = new Screen(400, 400);
	ChordListenView listen;

	@After
	public void close() {
		// A test that failed before starting has nothing to stop; the mic is closed either way.
		if (listen != null && listen.chordListener.isRunning()) listen.stopListen();
		mic.close();
	}

	private static double[] chord(int... midi) {
		double[] f = new double[midi.length];
		for (int i = 0; i < midi.length; i++) f[i] = hz(midi[i]);
		return f;
	}

	private void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** Texts on the listening surface: [chord name, previous chord name]. */
	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (Text t : screen.texts()) names.add(t.text);
		return names;
	}

	/** Waits for the decoded chord to reach the surface and the fingering list. */
	private void awaitChord(final String name, final ChordListView list) throws Exception {
		// Both the surface (with a current and a previous name) and the fingering list must show
		// the chord before it counts as reached.
		SynthTestSupport.waitFor(() -> shown().size() > 1 && shown().get(0).equals(name)
				&& chords(list).size() > 0 && name.equals(chords(list).get(0).getName()));
	}

	/** Opens live chord listening with the listening view drawn on the test's surface; returns the fingering list. */
	private ChordListView open() throws Exception {
		SynthTestSupport.bindSynthesizer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiToolChordDictionaryActivity.class)
				.putExtra("type", 2).putExtra("ClickFromParent", "1");
		GuiToolChordDictionaryActivity activity = Robolectric.buildActivity(GuiToolChordDictionaryActivity.class, intent)
				.setup().get();
		listen = activity.findViewById(R.id.Linear_Chord_listen_chord);
		// The view draws onto this screen, whose texts the assertions read.
		listen.holder = screen;
		SynthTestSupport.waitFor(() -> listen.getVisibility() == View.VISIBLE);
		return activity.findViewById(R.id.Linear_Chord_selector_tab_chordview);
	}

	@Test
	public void namesTheChordPlayedAndFollowsAChange() throws Exception {
		ChordListView list = open();

		// A touch toggles listening on and off.
		touch(listen);
		assertTrue(listen.chordListener.isRunning());
		mic.play(1.024, chord(48, 52, 55, 60, 64)).awaitDrained(); // C E G C E
		awaitChord("C", list);
		assertEquals("C", shown().get(0));
		assertEquals("C", listen.getChordName());

		mic.play(1.024, chord(45, 52, 57, 60, 64)).awaitDrained(); // A E A C E
		awaitChord("Am", list);
		assertEquals("Am", shown().get(0)); // the chord now
		assertEquals("C", shown().get(1)); // the one before, over the confidence bar
		assertEquals("Am", listen.getChordName());
		float confidence = listen.chordListener.getChordPossible();
		// Confidence must be above one half and never above 1.
		assertTrue("confidence " + confidence, confidence > 0.5f && confidence <= 1f);

		touch(listen);
		assertTrue(!listen.chordListener.isRunning());
	}

	@Test
	public void listeningStoppedAndStartedAgainReadsTheMicrophoneOnce() throws Exception {
		ChordListView list = open();
		touch(listen);
		// A short burst, so the first recorder has been read before it is stopped.
		mic.play(0.256, chord(48, 52, 55, 60, 64)).awaitDrained();
		touch(listen); // stop
		// No pause between stop and start, so the old reading thread may still be alive when the
		// new one begins.
		touch(listen); // and start again at once
		assertTrue(listen.chordListener.isRunning());
		// Taken before the new chord and discarded; the check below expects one reader for the
		// restarted listening.
		mic.readers();
		mic.play(1.024, chord(45, 52, 57, 60, 64)).awaitDrained();
		awaitChord("Am", list);
		// Two readers would mean the stopped thread kept reading the microphone.
		assertEquals(1, mic.readers().size()); // one thread reads the new recorder
	}
}

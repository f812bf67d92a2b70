/*
 * Drives the custom fingerboard tool with a bound synthesizer and a Robolectric Bluetooth socket.
 * Tapping the open A minor shape names the chord Am, sounds its five notes and sends an LED frame
 * to the guitar. The test decodes that frame with ChordLedFrameTest's helpers. Then the activity
 * is destroyed and built again, to check the chord comes back from the "custom_fingerboard"
 * preferences, which are cleared first. The Bluetooth connection is closed after each test.
 */
package com.solbevik.lguitar.music.activity.chord;

import static com.calvidex.synthesizer.android.SynthTestSupport.*;
import static org.junit.Assert.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.bluetooth.SocketApplication;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.chord.view.ChordLedFrameTest;
import com.solbevik.lguitar.music.activity.chord.view.CusTabSelectorView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class CustomFingerboardTest {

	private static void tapFret(CusTabSelectorView view, int string, int fret) {
		// The board's width is split into six string columns, and a fret row is 0.8 of a column.
		// String 0 is the rightmost column, and fret rows start one row down. With width 600, cell
		// is 100 and row 80, so string 4 at fret 0 is tapped at x 150, y 120.
		float cell = view.getWidth() / 6f;
		float row = cell * 0.8f;
		tap(view, (5 - string) * cell + cell / 2, row + fret * row + row / 2);
	}

	@After
	public void close() {
		BlueToothCrlt.getInstance().closeBlueTooth();
	}

	@Test
	public void fingerboardRecognisesLightsAndKeepsItsChord() throws Exception {
		// Cleared so that the restore check at the end sees only the chord saved by this run.
		RuntimeEnvironment.getApplication().getSharedPreferences("custom_fingerboard", Context.MODE_PRIVATE).edit()
				.clear().commit();
		bindSynthesizer();
		ActivityController<GuiToolCustomFingerboardActivity> controller = Robolectric
				.buildActivity(GuiToolCustomFingerboardActivity.class).setup();
		final CusTabSelectorView board = (CusTabSelectorView) controller.get().findViewById(R.id.chord_tabSelectorView);
		waitFor(() -> board.getWidth() > 0);
		SocketApplication app = (SocketApplication) controller.get().getApplication(); // the guitar, connected
		BluetoothAdapter.getDefaultAdapter().enable();
		BlueToothCrlt.getInstance().reconnect("00:11:22:33:44:55", controller.get(), app);
		waitFor(() -> app.getBtc() != null);
		// The private socket field is read by reflection; the shadow's output sink yields the
		// bytes the app wrote to the guitar.
		Field socket = BlueToothCrlt.class.getDeclaredField("socket");
		socket.setAccessible(true);
		InputStream sent = ((ShadowBluetoothSocket) Shadow.extract((BluetoothSocket) socket.get(app.getBtc()))).getOutputStreamSink();
		// Consuming the frame sent on connect leaves the chord's frame as the next one to read.
		ChordLedFrameTest.read(sent); // the reset frame of the connect

		// Only notes played after this mark count in the check below.
		long mark = mark();
		// x02210
		tapFret(board, 4, 0);
		tapFret(board, 3, 2);
		tapFret(board, 2, 2);
		tapFret(board, 1, 1);
		tapFret(board, 0, 0);
		assertEquals("Am", board.getChordName());
		// MIDI 45, 52, 57, 60 and 64 are A, E, A, C and E, the five sounding strings of the shape.
		assertTrue(notesOnSince(mark).containsAll(Arrays.asList(45, 52, 57, 60, 64)));
		draw(controller.get().getWindow().getDecorView()); // the screen is drawn
		// The test waits for the frame only after the screen is drawn.
		waitFor(() -> sent.available() > 0); // the fingering lights the guitar: its frets, and A C E along the neck
		byte[] frame = ChordLedFrameTest.read(sent);
		// Both arrays run from the 1st string to the 6th; -1 marks the muted 6th string.
		int[] frets = {0, 1, 2, 2, 0, -1}, open = {4, 11, 7, 2, 9, 4};
		for (int s = 0; s < 6; s++) {
			long tones = 0;
			for (int fret = 0; fret <= 24; fret++) {
				// A, C and E are pitch classes 9, 0 and 4, and fret f sets bit 31 - f. For
				// example, the 1st string at fret 5 is A, so bit 26 is set.
				tones |= Arrays.asList(9, 0, 4).contains((open[s] + fret) % 12) ? 1L << (31 - fret) : 0;
			}
			// The fretted word must hold exactly its string's fret bit, or nothing for the muted
			// string.
			assertEquals(tones, ChordLedFrameTest.word(frame, s) & ~0x7FL); // the low 7 bits carry the brightness
			assertEquals(frets[s] < 0 ? 0 : 1L << (31 - frets[s]), ChordLedFrameTest.word(frame, 6 + s) & ~0x7FL);
		}
		tapFret(board, 2, 1); // G string to G#: x02110, A C E G#
		assertEquals("Am/maj7", board.getChordName());
		// Back at fret 2 the chord is Am again before the activity is torn down.
		tapFret(board, 2, 2);

		controller.pause().stop().destroy();
		ActivityController<GuiToolCustomFingerboardActivity> again = Robolectric
				.buildActivity(GuiToolCustomFingerboardActivity.class).setup();
		CusTabSelectorView restored = (CusTabSelectorView) again.get().findViewById(R.id.chord_tabSelectorView);
		assertEquals("Am", restored.getChordName());
		// Index 5, the 6th string, is restored as muted.
		assertEquals(-1, fingering(restored).getFretValue(5));
	}
}

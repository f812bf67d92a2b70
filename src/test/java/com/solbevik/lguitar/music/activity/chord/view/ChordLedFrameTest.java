/*
 * Checks the LED frame sent to the guitar when a chord is drawn. The brightness sliders are set in
 * About_MainActivity, and the app connects to a shadowed Bluetooth socket. A TabView then draws C
 * major, and the 48-byte frame is read back. For each string the test rebuilds the chord-tone word
 * and the fretted word, each with the saved brightness in its low bits. The static helpers word
 * and read are also used by CustomFingerboardTest.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.library.comm.About_MainActivity;
import com.solbevik.lguitar.library.comm.windowsHW;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** A chord on the fretboard lights the guitar: frets and chord tones at the saved brightness. */
@RunWith(RobolectricTestRunner.class)
public class ChordLedFrameTest {

	@After
	public void close() {
		// Closes the connection so the next test starts disconnected.
		BlueToothCrlt.getInstance().closeBlueTooth();
	}

	@Test
	public void chordFrameCarriesFretsAndSavedBrightness() throws Exception {
		Field instance = BlueToothCrlt.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes this test build a fresh controller rather than reuse
		// one left by another test.
		instance.set(null, null);
		About_MainActivity settings = Robolectric.buildActivity(About_MainActivity.class).setup().get();
		SeekBar bv = (SeekBar) settings.findViewById(R.id.about_seekBar_BV);
		SeekBar fv = (SeekBar) settings.findViewById(R.id.about_seekBar_FV);
		drag(bv, 0);
		// Dragging to x 0 sets the first bar's progress to 0; the second bar is dragged to its
		// middle.
		drag(fv, fv.getWidth() / 2);
		// Power falls by 4 per step of progress: 0 gives 127 and 10 gives 87.
		int bvPower = 127 - 4 * bv.getProgress();
		int fvPower = 127 - 4 * fv.getProgress();
		assertEquals(127, bvPower);

		SocketApplication app = (SocketApplication) settings.getApplicationContext();
		BluetoothAdapter.getDefaultAdapter().enable();
		BlueToothCrlt.getInstance().reconnect("00:11:22:33:44:55", settings, app);
		// Polls for up to 500 × 10 ms, about 5 s, for the connection to appear.
		for (int i = 0; i < 500 && app.getBtc() == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull(app.getBtc());
		Field f = BlueToothCrlt.class.getDeclaredField("socket");
		f.setAccessible(true);
		InputStream sent = ((ShadowBluetoothSocket) Shadow.extract((BluetoothSocket) f.get(app.getBtc()))).getOutputStreamSink();
		read(sent); // the reset frame of the connect

		// C major, string 0 = 1st (high E): frets 0 1 0 2 3, 6th string muted
		int[] frets = {0, 1, 0, 2, 3, -1};
		TGChordImpl c = new TGChordImpl(6);
		for (int i = 0; i < 6; i++) {
			c.addFretValue(i, frets[i]);
		}
		// windowsHW is initialised before its sizes are used for layout and the bitmap.
		windowsHW.instance(settings);
		TabView board = new TabView(settings);
		board.refresh(c);
		board.layout(0, 0, windowsHW.getWidth(), windowsHW.getTabViewH());
		// The frame is read only after this draw.
		board.draw(new Canvas(Bitmap.createBitmap(windowsHW.getWidth(), windowsHW.getTabViewH(), Bitmap.Config.ARGB_8888)));

		byte[] frame = read(sent);
		int[] open = {4, 11, 7, 2, 9, 4}; // pitch classes of the open strings, 1st to 6th
		for (int s = 0; s < 6; s++) {
			// Each word starts with the brightness in its low bits. Fret 24 sets bit 7 at the
			// lowest, so the bits for frets 0 to 24 stay clear of a power of up to 127, which fits
			// in 7 bits.
			long back = bvPower, front = fvPower;
			for (int fret = 0; fret <= 24; fret++) {
				int pc = (open[s] + fret) % 12;
				// On the 1st string (open E, 4), fret 3 is G (7), so bit 28 is set.
				if (pc == 0 || pc == 4 || pc == 7) { // C, E, G
					back |= 1L << (31 - fret);
				}
			}
			if (frets[s] >= 0) {
				// The 2nd string at fret 1 sets bit 30; the muted 6th string adds nothing.
				front |= 1L << (31 - frets[s]);
			}
			assertEquals("chord tones, string " + (s + 1), back, word(frame, s));
			assertEquals("fretted, string " + (s + 1), front, word(frame, 6 + s));
		}
	}

	private static void drag(SeekBar bar, float x) {
		long t = SystemClock.uptimeMillis();
		// The down and up events at the same x, 50 ms apart, act as a tap that moves the thumb
		// there.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** Word i of an LED frame (0-5: chord tones, 6-11: fretted notes, 1st string first; fret f is bit 31 - f). */
	public static long word(byte[] frame, int i) {
		long w = 0;
		for (int b = 0; b < 4; b++) {
			// The bytes are big-endian, so byte 4i is the most significant. For example, 80 00 00
			// 7F gives 0x8000007F.
			w = (w << 8) | (frame[4 * i + b] & 0xFF);
		}
		return w;
	}

	/** The next 48-byte LED frame the app sent to the guitar. */
	public static byte[] read(InputStream sink) throws Exception {
		// Waits up to about 5 s for a full frame. More than 48 waiting bytes also fails the check
		// below.
		for (int i = 0; i < 500 && sink.available() < 48; i++) {
			Thread.sleep(10);
		}
		assertEquals(48, sink.available());
		byte[] b = new byte[48];
		// The single read must return the whole frame at once.
		assertEquals(48, sink.read(b));
		return b;
	}
}

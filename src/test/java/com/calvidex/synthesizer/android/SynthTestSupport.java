package com.calvidex.synthesizer.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

/**
 * For the synth-backed tool tests: the MIDI log of the libsynth stand-in (system property
 * lguitar.midi.log, one line per message), the host's service binding, waiting, drawing, tapping.
 */
public final class SynthTestSupport {
	private static final File LOG;

	static {
		// The synth side reads the same property. Setting it here, before any test runs, makes
		// both sides use one file.
		String path = System.getProperty("lguitar.midi.log");
		if (path == null) {
			try {
				File file = File.createTempFile("lguitar-midi", ".log");
				// The file is removed when the JVM exits; a path given by the caller is kept.
				file.deleteOnExit();
				path = file.getPath();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("lguitar.midi.log", path);
		}
		LOG = new File(path);
	}

	private SynthTestSupport() {
	}

	/** What bindService(SynthesizerService) gets: the binder of a created service, as the host would give it. */
	public static void bindSynthesizer() {
		Application app = RuntimeEnvironment.getApplication();
		SynthesizerService service = Robolectric.buildService(SynthesizerService.class).create().get();
		// Robolectric returns this binder to every bindService call for that component in the
		// test.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynthesizerService.class),
				service.onBind(null));
	}

	/** The fingerings a ChordListView shows. */
	public static List<TGChordImpl> chords(View chordList) {
		// Reads the view's private field by name; renaming the field breaks this only at run time.
		return ReflectionHelpers.getField(chordList, "chordList");
	}

	/** The fingering tapped on a TabSelectorView. */
	public static TGChordImpl fingering(View board) {
		return ReflectionHelpers.getField(board, "chord");
	}

	public static long mark() {
		// The mark is a byte offset: anything logged after it is read by linesSince.
		return LOG.length();
	}

	/** The MIDI lines the synth received since the mark. */
	public static List<String> linesSince(long mark) throws IOException {
		List<String> lines = new ArrayList<String>();
		if (!LOG.exists()) {
			return lines;
		}
		try (RandomAccessFile in = new RandomAccessFile(LOG, "r")) {
			// If the log was truncated below the mark, the size is negative and the array creation
			// throws.
			byte[] bytes = new byte[(int) (in.length() - mark)];
			in.seek(mark);
			in.readFully(bytes);
			// The log is ASCII hex; blank pieces from a trailing "\n" are dropped.
			for (String line : new String(bytes, StandardCharsets.US_ASCII).split("\n")) {
				if (!line.isEmpty()) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	/** The notes switched on (channel 0) since the mark, in order. */
	public static List<Integer> notesOnSince(long mark) throws IOException {
		List<Integer> notes = new ArrayList<Integer>();
		for (String line : linesSince(mark)) {
			String[] b = line.split(" ");
			// Three hex fields "90 nn vv". By the MIDI rule, a note-on with velocity 00 is a
			// note-off, so it is skipped. For example, "90 3C 64" adds 60.
			if (b.length == 3 && b[0].equals("90") && !b[2].equals("00")) {
				notes.add(Integer.parseInt(b[1], 16));
			}
		}
		return notes;
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s of wall-clock time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles before each check, so tasks posted by background threads run before the
			// condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Lets the looper run for the given time (notes are played from threads). */
	public static void pass(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Draws the view as the screen would (twice, with a layout pass between: lists size themselves while drawing). */
	public static Bitmap draw(View view) {
		Bitmap bitmap = null;
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// createBitmap throws on zero width or height, so an unlaid view still yields a 1x1
			// bitmap.
			bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
		}
		shadowOf(Looper.getMainLooper()).idle();
		return bitmap;
	}

	/** A finger tap (down and up) at a point of the view. */
	public static void tap(View view, float x, float y) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		// Up 50 ms after down: a short tap, well under the long-press delay.
		MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		// The events are recycled only after dispatch returns, so the view must not keep them.
		down.recycle();
		up.recycle();
	}
}

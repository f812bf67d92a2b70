package com.solbevik.lguitar.audioAnalyser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.shadows.ShadowAudioRecord;

/** Test support: a microphone fed with generated tones, and a surface that keeps what is drawn on it. */
public final class AudioFixtures {

	private AudioFixtures() {
	}

	/** Hz of a MIDI note. */
	public static double hz(int midi) {
		// Equal temperament from A = 440: note 69 gives 440, 57 gives 220, 81 gives 880.
		return 440 * Math.pow(2, (midi - 69) / 12.0);
	}

	/**
	 * Microphone at 8000 Hz mono PCM16. A read waits until enough queued sound is there, like a real
	 * recorder, and returns nothing once its recorder is stopped; once closed, reads return silence
	 * at once.
	 */
	public static final class Mic {
		private short[] queue = new short[0];
		private long played = 0;
		private boolean hungry = false;
		private boolean closed = false;
		private Set<Thread> readers = new HashSet<Thread>();

		public Mic() {
			// Every AudioRecord created while this source is set reads from this mic.
			ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					return read(record, data, offset, size);
				}
			});
		}

		/** Queues a tone of the given partials (guitar-like: three harmonics each); none = silence. */
		public synchronized Mic play(double seconds, double... hz) {
			// Duration in samples at 8000 per second; 0.5 s is 4000 samples.
			int n = (int) (seconds * 8000);
			short[] q = java.util.Arrays.copyOf(queue, queue.length + n);
			for (int i = 0; i < n; i++) {
				// Time continues from all sound already played and queued, so back-to-back tones
				// of one pitch join without a phase jump.
				double t = (played + queue.length + i) / 8000.0, v = 0;
				for (double f : hz) {
					// Harmonics at 0.12/h²: 0.12, 0.03, 0.0133, about 0.163 per partial. Up to six
					// partials stay below 1; more can exceed the short range and wrap on the cast.
					for (int h = 1; h <= 3; h++) v += 0.12 / (h * h) * Math.sin(2 * Math.PI * f * h * t);
				}
				q[queue.length + i] = (short) (v * 32767);
			}
			queue = q;
			// Cleared so awaitDrained waits for a read that comes after this sound.
			hungry = false;
			notifyAll();
			return this;
		}

		/** Waits until all queued sound has been read and processed (the recorder asks for more). */
		public synchronized void awaitDrained() throws InterruptedException {
			long end = System.currentTimeMillis() + 20000;
			while (!(hungry && queue.length == 0) && System.currentTimeMillis() < end) wait(20);
			// Only fails if the recorder never asked for more. A timeout with sound left does not
			// fail here.
			if (!hungry) throw new AssertionError("the recorder did not read the sound");
		}

		/** Threads that were given sound since the last call. */
		public synchronized Set<Thread> readers() {
			Set<Thread> r = readers;
			readers = new HashSet<Thread>();
			return r;
		}

		public synchronized void close() {
			closed = true;
			notifyAll();
			ShadowAudioRecord.clearSource();
		}

		private synchronized int read(AudioRecord record, byte[] data, int offset, int size) {
			int samples = size / 2;
			// A request is served only whole: a leftover shorter than one read is never handed
			// out.
			while (queue.length < samples && !closed) {
				// A stopped recorder gets 0 at once instead of waiting for sound.
				if (record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) return 0;
				hungry = true;
				notifyAll();
				try {
					wait(20);
				} catch (InterruptedException e) {
					return 0;
				}
			}
			if (closed) {
				// After close, every read is served at once, filled with silence.
				java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
				return size;
			}
			for (int i = 0; i < samples; i++) {
				// PCM16 little-endian: low byte first.
				data[offset + 2 * i] = (byte) queue[i];
				data[offset + 2 * i + 1] = (byte) (queue[i] >> 8);
			}
			queue = java.util.Arrays.copyOfRange(queue, samples, queue.length);
			readers.add(Thread.currentThread());
			// Advances the time base used by later play() calls.
			played += samples;
			return size;
		}
	}

	/** A text drawn on a surface, with its paint colour. */
	public static final class Text {
		public final String text;
		public final int color;
		public final float x;

		Text(String text, int color, float x) {
			this.text = text;
			this.color = color;
			this.x = x;
		}

		@Override
		public String toString() {
			return text + "@" + x + "#" + Integer.toHexString(color);
		}
	}

	/** Surface of a SurfaceView: keeps the texts and vertical lines of the last posted frame. */
	public static final class Screen implements SurfaceHolder {
		private final int width, height;
		private List<Text> drawing, texts = new ArrayList<Text>();
		private List<Float> drawingLines, lines = new ArrayList<Float>();
		private Set<Thread> posters = new HashSet<Thread>();

		public Screen(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public synchronized List<Text> texts() {
			return new ArrayList<Text>(texts);
		}

		/** Threads that posted a frame since the last call. */
		public synchronized Set<Thread> posters() {
			Set<Thread> p = posters;
			posters = new HashSet<Thread>();
			return p;
		}

		/** x of the vertical lines of the last frame. */
		public synchronized List<Float> lines() {
			return new ArrayList<Float>(lines);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Starts a fresh frame; texts() and lines() keep the previous one until this frame is
			// posted.
			drawing = new ArrayList<Text>();
			drawingLines = new ArrayList<Float>();
			// Only this drawText overload and drawLine are recorded. Every other draw lands on the
			// bitmap unseen.
			return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					drawing.add(new Text(text, paint.getColor(), x));
				}

				@Override
				public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
					// Only vertical lines (equal x) are kept, stored by their x.
					if (x0 == x1) drawingLines.add(x0);
				}
			};
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// Swaps in the whole frame at once; a locked but unposted frame is never visible.
			texts = drawing;
			lines = drawingLines;
			posters.add(Thread.currentThread());
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, width, height);
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}

/*
 * Fills the tuner's shared sample buffer with a pure 1000 Hz sine and draws the spectrogram onto a
 * Canvas that records calls instead of painting. The test then checks that the brightest rectangle
 * starts at the same height as the "1000" label.
 */
package com.solbevik.lguitar.music.activity.tuner;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spectrogram puts a tone on its own frequency mark (the tuner records at 8000 Hz). */
@RunWith(RobolectricTestRunner.class)
public class SpectrogramTest {
	/**
	 * Both are written only by the recording canvas and stay 0 if nothing is drawn.
	 */
	float brightestRow, mark1000;

	@Test
	public void aToneLightsTheRowOfItsFrequencyMark() {
		float[] buffer = new float[512];
		// At 8000 samples per second a 1000 Hz tone repeats every 8 samples, so the 512 samples
		// hold exactly 64 cycles.
		for (int i = 0; i < buffer.length; i++) buffer[i] = (float) Math.sin(2 * Math.PI * 1000 * i / 8000.0);
		TunerInfo.outbuff_float = buffer;
		SpectrogramView view = new SpectrogramView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 300, 400);
		final int[] brightest = {-1};
		view.drawView(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				// Brightness is judged by the red channel alone; on a tie the strict comparison
				// keeps the first row drawn.
				if (Color.red(paint.getColor()) > brightest[0]) {
					brightest[0] = Color.red(paint.getColor());
					brightestRow = top;
				}
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.equals("1000")) mark1000 = y;
			}
		});
		// One pixel of tolerance.
		assertEquals(mark1000, brightestRow, 1f);
	}
}

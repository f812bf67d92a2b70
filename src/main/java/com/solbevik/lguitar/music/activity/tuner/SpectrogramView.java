/*
 * Paints a scrolling spectrogram: each drawView call reads the TunerInfo amplitudes, sums them
 * into one value per pixel row on a cent scale through frequencyToBin, shades a three-pixel column
 * at position and adds frequency ticks. It then moves position right by one, wrapping to 0 at the
 * width. SpectrogramDrawThread locks just that column, and clears the whole surface when position
 * is 0.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solbevik.lguitar.audioAnalyser.pitch.PitchConverter;
import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;

public class SpectrogramView extends SurfaceView implements
		SurfaceHolder.Callback, ViewInterface {

	private int bgLevel = 10;
	int bgColor = Color.rgb(bgLevel, bgLevel, bgLevel);
	int position = 0;
	/** drawing threads started; only the latest one keeps drawing */
	volatile int drawing;
	SurfaceHolder holder;
	private Paint paint = new Paint();

	public SpectrogramView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		// 透明
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setBackgroundColor(bgColor);
	}

	/**
	 * Returns row 0 for any frequency not strictly between 50 and 11000 Hz. Otherwise it takes the
	 * cent value of twice the frequency above 50 Hz, as a share of the cent value of 11000 Hz, and
	 * counts that share of the height up from the bottom row.
	 */
	private int frequencyToBin(final double frequency) {
		int maxBin = 0;

		final double minFrequency = 50;
		final double maxFrequency = 11000;

		if (frequency != 0 && frequency > minFrequency
				&& frequency < maxFrequency) {
			final double minCent = PitchConverter
					.hertzToAbsoluteCent(minFrequency);
			final double maxCent = PitchConverter
					.hertzToAbsoluteCent(maxFrequency);
			final double centDistance = PitchConverter
					.hertzToAbsoluteCent(frequency * 2) - minCent;
			final double sp = centDistance / maxCent * getHeight();
			if (sp > 700) {
				System.out.println(sp + "");
			}
			maxBin = getHeight() - 1 - (int) sp;
		}
		return maxBin;
	}

	@Override
	public void drawView(Canvas canvas) {
		float binFrequencies[] = TunerInfo.instance().getAmplitudes();
		if (binFrequencies == null) {
			return;
		}
		float pixels[] = new float[getHeight()];
		double max = 0;
		// Starting at length/800 skips the lowest bins: with 1024 bins the loop starts at bin 1,
		// and bin i stands for 8000*i/2048 Hz, so bin 512 is 2000 Hz.
		for (int i = binFrequencies.length / 800; i < binFrequencies.length; i++) {
			final double binFrequency = 8000.0 * i
					/ (binFrequencies.length * 2);
			final int index = frequencyToBin(binFrequency);
			pixels[index] += binFrequencies[i];
			max = Math.max(pixels[index], max);
		}
		for (int i = 0; i < pixels.length; i++) {
			int color = Color.BLACK;
			if (max != 0) {
				// Brightness is a log scale against the loudest row: that row gives 254, half of
				// it gives 149, and anything under bgLevel is raised to 10; a silent frame (max 0)
				// paints black.
				int value = (int) (255 * (Math.log1p(pixels[i] / max) / Math
						.log1p(1.0000001)));
				value = value < bgLevel ? bgLevel : value;
				color = Color.rgb(value, value, value);
			}
			paint.setColor(color);
			canvas.drawRect(position, i, position + 3, i + 1, paint);

		}
		paint.setColor(Color.WHITE);

		for (int i = 100; i < 500; i += 100) {
			final int pos = frequencyToBin(i);
			canvas.drawLine(0, pos, 5, pos, paint);
		}
		// Ticks from 11000 Hz upward all map to row 0.
		for (int i = 500; i <= 20000; i += 500) {
			final int pos = frequencyToBin(i);
			canvas.drawLine(0, pos, 5, pos, paint);
		}
		for (int i = 100; i <= 20000; i *= 10) {
			final int pos = frequencyToBin(i);
			canvas.drawText(String.valueOf(i), 10, pos, paint);
		}
		position = position + 1;
		if (position == getWidth()) {
			position = 0;
		}
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startRecord();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 重新设置整个view 的布局
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (TunerInfo.PluginNum != 0) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					((View) getParent()).getHeight() / TunerInfo.PluginNum);
		}
	}

	@Override
	public void startRecord() {
		// Resetting position to 0 makes the new thread's first frame clear the whole surface.
		position = 0;
		drawing++;
		Thread thread = new Thread(new SpectrogramDrawThread(this));
		thread.start();
	}
}

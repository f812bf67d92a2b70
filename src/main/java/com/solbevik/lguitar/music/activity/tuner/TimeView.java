/*
 * Draws a scrolling pitch trace: a background thread plots the current MidiCent from TunerInfo as
 * a short stroke one pixel column further right on each pass, and keeps a running accuracy
 * percentage in a strip at the right edge. surfaceCreated calls startRecord as soon as the surface
 * exists. Each start bumps a generation counter, so any older drawing thread leaves its loop.
 * Height is shared equally with sibling views through TunerInfo.PluginNum.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;

public class TimeView extends SurfaceView implements SurfaceHolder.Callback,
		ViewInterface {
	int bgColor = Color.rgb(240, 240, 240);
	int position = 0;
	Paint paint = new Paint();
	SurfaceHolder holder;
	/**
	 * Each added term lies between 0 and 0.5; the total is reset together with position when the
	 * trace wraps, so the average covers only the current sweep.
	 */
	double CFtotal = 0;// 每次MidiCent和四舍五入的差值的总和
	double AVGchafen;
	/** drawing threads started; only the latest one keeps drawing */
	private volatile int drawing;

	public TimeView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		setBackgroundColor(bgColor);
	}

	@Override
	public void drawView(Canvas canvas) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each plugin view gets an equal share of the parent's height, e.g. 900 px with three
		// views gives 300 each; a count of zero keeps the default measurement.
		if (TunerInfo.PluginNum != 0)
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					((View) getParent()).getHeight() / TunerInfo.PluginNum);
	}

	@Override
	public void startRecord() {
		CFtotal = 0;
		position = 0;
		// The loop compares against this captured value, so a later startRecord stops this thread
		// after its current pass.
		final int generation = ++drawing;
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (TunerInfo.RUNNING && generation == drawing) {
					Canvas canvas = null, textCanvas = null;

					paint.setTextSize(getWidth() / 8);
					float ToneStringWidth = paint.measureText("11.1");
					try {
						// A position of 0 starts a new sweep, so the whole surface is locked and
						// cleared; otherwise only the 2-px column being drawn is locked and
						// earlier columns stay on screen.
						if (position != 0) {
							// 只锁定当前要画的一小列
							canvas = holder
									.lockCanvas(new Rect(position, 0, position
											+ 2, getHeight()));
						} else {
							canvas = holder.lockCanvas(null);// 先锁定当前surfaceView的画布
							canvas.drawColor(bgColor);
						}
						// The column advances only while a key above 35 is reported, so without
						// input the trace neither moves nor adds to the total.
						if (TunerInfo.MidiKey > 35) {
							int step = getHeight() / 50;
							// Maps MidiCent onto 50 steps up from the bottom: height 500 gives
							// step 10, and MidiCent 60 gives 500 - 22*10 = 280; 38 sits on the
							// bottom edge and 88 on the top.
							int Yaixs = (int) (getHeight() - (float) ((TunerInfo.MidiCent - 38)
									* step));

							// 画线
							paint.setStrokeWidth(5);
							canvas.drawLine(position, Yaixs, position + 2, Yaixs,
									paint);
							paint.setStrokeWidth(1);
							position++;
							// Wraps before the trace reaches the right strip, whose width is
							// measured from the sample text "11.1" at the current text size.
							if (position > getWidth() - ToneStringWidth) {
								position = 0;
								CFtotal = 0;
							}
						}
						holder.unlockCanvasAndPost(canvas);
						// Nulling stops the finally block from posting the same canvas twice; if
						// locking or drawing throws, the finally posts whatever was locked and the
						// loop carries on.
						canvas=null;
					} catch (Exception e) {
					} finally {
						if (canvas != null)
							holder.unlockCanvasAndPost(canvas);
					}

					try {
						
						// 定义一个新画布来画误差
						textCanvas = holder
								.lockCanvas(new Rect((int) (getWidth() - ToneStringWidth),
										0, getWidth(), getHeight()));

						if (TunerInfo.MidiKey > 35) {
							CFtotal += Math.abs(Math.round(TunerInfo.MidiCent)
									- TunerInfo.MidiCent);
							// Dividing by at least 1 avoids a zero divisor at the start of a
							// sweep.
							AVGchafen = CFtotal / Math.max(position, 1);

							// An average deviation of 0 gives 100.0, 0.1 gives 80.0, and the
							// largest possible, 0.5, gives 0.0.
							double result = (1 - AVGchafen * 2) * 100;// 精确度
							paint.setColor(bgColor);
							textCanvas.drawRect(new Rect(
									(int) (getWidth() - ToneStringWidth), 0,
									getWidth(), getHeight()), paint);
							paint.setColor(Color.rgb(45, 45, 45));
							
							textCanvas.drawText(
									String.format("%.1f", result),
									getWidth() - ToneStringWidth,
									paint.getTextSize(), paint);
							
						}
						holder.unlockCanvasAndPost(textCanvas);
						textCanvas = null;
						
					} catch (Exception e) {
						
					} finally {
						if (textCanvas != null)
							holder.unlockCanvasAndPost(textCanvas);
					}

				}

			}
		}).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startRecord();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}

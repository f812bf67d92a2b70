package com.solbevik.lguitar.music.activity.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;
import com.solbevik.lguitar.library.comm.GDF;

/**
 * Draws a needle tuner: a background thread redraws the whole surface every TunerInfo.drawSleep
 * ms, moving a line with top and bottom markers left or right of centre by how far MidiCent lies
 * from the nearest whole key, and printing the note name in the middle. The offset is eased each
 * frame, so the needle glides instead of jumping.
 */
public class TurnerView extends SurfaceView implements SurfaceHolder.Callback,
		ViewInterface {

	private Paint paint = new Paint();
	SurfaceHolder holder;
	private float nowDegree;
	/** drawing threads started; only the latest one keeps drawing */
	private volatile int drawing;

	public TurnerView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		

	}

	/**
	 * Draws two markers centred on x = cent with base width height/7: one hanging from the top
	 * edge to depth 0.8 times that, one rising from the bottom to depth 0.7 times that.
	 */
	public void drawTriangle(Canvas c, int cent)// 画标尺
	{
		int w = getHeight()/7;

		Path p = new Path();
		p.moveTo(cent - w / 2, 0);
		p.lineTo(cent, (float) (w*0.8));
		p.lineTo(cent + w / 2, 0);
		p.lineTo(cent - w / 2, 0);
		c.drawPath(p, paint);

		p.moveTo(cent - w / 2, getHeight());
		p.lineTo(cent, (float) (getHeight()-w*0.7));
		p.lineTo(cent + w / 2, getHeight());
		p.lineTo(cent - w / 2, getHeight());
		c.drawPath(p, paint);
	}

	@Override
	public void drawView(Canvas c) {
		int w = getWidth() / 2;
		int h = getHeight() / 2;
		c.drawColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top; 
		// 当前midicent与四舍五入之间的值就是差值
		float chafen = -(float) (Math.round(TunerInfo.MidiCent) - TunerInfo.MidiCent);
		// 缓慢减少差值，使动画更自然
		nowDegree += (chafen - nowDegree) * 0.1;
		// 将差值乘以比例尺
		int degred = (int) (w * nowDegree / 0.5);
		drawTriangle(c, w + degred);
		c.drawLine(w + degred, 0, w + degred, getHeight(), paint);
		paint.setTextSize(getWidth() / 8);
		// 显示当前音名
		if (degred < getWidth() / 80 && degred > -getWidth() / 80)
			paint.setColor(Color.rgb(0, 141, 255));
		else
			paint.setColor(Color.rgb(51, 51, 51));
		int noteNumber=TunerInfo.MidiKey;
		// Reduces the key to 0..11 to index the twelve note names, e.g. key 64 gives 4.
		while(noteNumber>11)
			noteNumber=noteNumber%12;
		
		// Adding a quarter of the font height drops the baseline so the text sits roughly centred
		// on h.
		c.drawText(GDF.Note12_En[noteNumber], w, h
				+ fontTotalHeight
				/ 4, paint);
		// Resets the colour so the next frame's needle and markers use dark grey.
		paint.setColor(Color.rgb(51, 51, 51));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (TunerInfo.PluginNum != 0)
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					((View) getParent()).getHeight() / TunerInfo.PluginNum);
	}

	@Override
	public void startRecord() {
		final int generation = ++drawing;

		new Thread(new Runnable() {

			@Override
			public void run() {

				while (TunerInfo.RUNNING && generation == drawing) {
					Canvas c = null;
					try {
						c = holder.lockCanvas(null);
						drawView(c);
						holder.unlockCanvasAndPost(c);// 解锁画布，提交画好的图像
						c = null;

					} catch (Exception e) {
						
					} finally {
						if (c != null)
							holder.unlockCanvasAndPost(c);
					}

					try {
						// Sleeps between frames; an interrupt is logged and the loop keeps going.
						Thread.sleep(TunerInfo.drawSleep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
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

}

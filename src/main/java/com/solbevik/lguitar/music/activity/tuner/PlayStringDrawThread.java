/*
 * Redraws a PlayStringView over its whole surface: each pass locks the canvas, lets the view draw,
 * posts the canvas and sleeps TunerInfo.drawSleep ms. The loop ends once TunerInfo.RUNNING is
 * false or the view's drawing counter moves past the value captured at construction.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.graphics.Canvas;
import android.util.Log;

import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;

class PlayStringDrawThread implements Runnable {
	final PlayStringView view;
	/** drawing stops once the view starts a newer thread */
	private final int generation;

	PlayStringDrawThread(PlayStringView view) {
		this.view = view;
		this.generation = view.drawing;
	}

	@Override
	public void run() {
		Log.v("TunerDraw", "========"+TunerInfo.RUNNING);
		while (TunerInfo.RUNNING && generation == view.drawing) {
			Canvas c = null;
			try {
				c = view.holder.lockCanvas(null);
				view.drawView(c);
				// 更新屏幕显示内容
				view.holder.unlockCanvasAndPost(c);
				// 已提交，finally中不再提交
				c = null;
			} catch (Exception e) {
				// 绘制失败时跳过这一帧
			} finally {
				// The canvas is still set here only when drawing or posting threw after the lock.
				if (c != null) {
					// 更新屏幕显示内容
					view.holder.unlockCanvasAndPost(c);
				}
			}
			try {
				Thread.sleep(TunerInfo.drawSleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Draws SpectrogramView frames back to back, with no pause, while TunerInfo.RUNNING holds and no
 * newer thread has been started. When position is 0 it locks the whole surface and clears it with
 * bgColor; otherwise it locks only the three-pixel strip at position, so earlier columns stay on
 * screen.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;

class SpectrogramDrawThread implements Runnable {
	final SpectrogramView view;
	/** drawing stops once the view starts a newer thread */
	private final int generation;

	SpectrogramDrawThread(SpectrogramView view) {
		this.view = view;
		this.generation = view.drawing;
	}

	@Override
	public void run() {
		while (TunerInfo.RUNNING && generation == view.drawing) {
			Canvas c = null;
			try {
				if (view.position != 0) {
					// 只锁定当前要画的一列
					c = view.holder
							.lockCanvas(new Rect(view.position, 0,
									view.position + 3, view.getHeight()));
				} else {
					c = view.holder.lockCanvas(null);
					c.drawColor(view.bgColor);
				}
				view.drawView(c);
				// 更新屏幕显示内容
				view.holder.unlockCanvasAndPost(c);
				// 已提交，finally中不再提交
				c = null;
			} catch (Exception e) {
				// 绘制失败时跳过这一帧
			} finally {
				if (c != null) {
					// 更新屏幕显示内容
					view.holder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}

/*
 * Loads one URL's bitmap through ViewImageLoader.loadBitmap on an executor thread. It then posts
 * the bitmap to the given Handler as message what 0, so the view update runs on the handler's
 * thread. The bitmap is null when every source failed.
 */
package com.solbevik.lguitar.staff.bitmapcache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

final class BitmapTask implements Callable {
	final ViewImageLoader loader;

	private Handler handler = null;
	private String url = null;

	public BitmapTask(ViewImageLoader loader, Handler handler, String url) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	private String runLoad() {
		Bitmap bitmap = loader.loadBitmap(this.url);
		Message m = this.handler.obtainMessage(0, bitmap);
		this.handler.sendMessage(m);
		return url;
	}

	@Override
	public final Object call() {
		Bitmap bitmap = loader.loadBitmap(this.url);
		Message m = this.handler.obtainMessage(0, bitmap);
		this.handler.sendMessage(m);
		return url;
	}
}

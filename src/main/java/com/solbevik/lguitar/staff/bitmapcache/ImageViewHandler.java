/*
 * Receives a loaded bitmap on the thread that created this handler and applies it to one view. It
 * applies it only when the view's tag still names the requested URL, so a view rebound to another
 * URL keeps its newer image. For ImageTag or String tags it then drops the view's hashCode key
 * from the loader's pending map. Other tag types leave that entry in place.
 */
package com.solbevik.lguitar.staff.bitmapcache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

final class ImageViewHandler extends Handler {
	final ViewImageLoader loader;

	private String url = null;
	private View view = null;
	/**
	 * 加载图片回调事件
	 */
	private LoadListener callback = null;

	public ImageViewHandler(ViewImageLoader loader, String url, View view) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		callback = null;
	}

	@Override
	public final void handleMessage(Message message) {
		Object tag = view.getTag();
		if (tag instanceof ImageTag) {
			ImageTag tagInfo = (ImageTag) tag;
			LoadListener listener = tagInfo.getCallback();
			Object bitmap = message.obj;
			if (bitmap != null && url.equals(tagInfo.getUrl()) && view instanceof ImageView) {
				((ImageView) view).setImageBitmap((Bitmap) bitmap);
			}
			// The listener is told the load finished even when the bitmap was null or not applied.
			if (listener != null) {
				listener.onLoadFinish();
			}
			if (loader.pendingViews != null) {
				loader.pendingViews.remove(Integer.toString(view.hashCode()));
			}
		} else if (tag instanceof String) {
			if (callback != null) {
				Log.v("DownloadImage",
						"图片下载横向滑动回调。。。。。。");
			} else if (tag.equals(url)) {
				if (message.obj != null) {
					Bitmap bitmap = (Bitmap) message.obj;

					if (bitmap != null && view instanceof ImageView) {
						((ImageView) view).setImageBitmap(bitmap);
					}
				}

			}

			if (loader.pendingViews != null) {
				loader.pendingViews.remove(Integer.toString(view.hashCode()));
			}
		}
	}

}

/*
 * Resolves image URLs through a memory cache, then a file cache, then a network download, and
 * shows the results in views. displayImage fills a view at once on a memory hit and otherwise
 * records it in pendingViews, keyed by the view's hashCode. retryPendingViews submits a BitmapTask
 * for each recorded view to a thread pool. Each task's ImageViewHandler applies the bitmap and
 * removes the entry.
 */
package com.solbevik.lguitar.staff.bitmapcache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ViewImageLoader {
	BitmapCache memoryCache;
	FileCache fileCache;

	/** 线程IO倍数 */
	private int threadMultiplier = 5;
	/** 线程池 */
	private ExecutorService executor = null;
	private ImageTag tagInfo = null;
	/** 待渲染图片列表，key值为View的hashCode */
	Map pendingViews = null;
	

	public ViewImageLoader() {
		// Pool size is the core count times threadMultiplier, so 4 cores gives 20 threads.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() * threadMultiplier);
		memoryCache = new BitmapCache();
		fileCache = new FileCache();
		tagInfo = new ImageTag();
		pendingViews = new HashMap();
	}

	/**
	 * Runs on pool threads. A file hit is copied into memory, and a download is stored in both
	 * caches. Null comes back, with nothing cached, when all three sources fail.
	 */
	Bitmap loadBitmap(String url) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap == null) {
			bitmap = fileCache.loadFromFile(url);
			if (bitmap == null) {
				// 从网络下载图片
				bitmap = BitmapDownloader.loadBitmap(url);
				if (bitmap != null) {
					Log.v("DownloadImage", "getBitmap 网络中图片："
							+ url);

					memoryCache.putBitmap(url, bitmap);
					fileCache.save(bitmap, url);
				}
			} else {
				Log.w("DownloadImage 文件缓存中图片：", url);
				memoryCache.putBitmap(url, bitmap);
			}
		} else {
			Log.w("DownloadImage 内存图片：", url);
		}

		return bitmap;
	}


	/**
	 * 为所有待渲染的View重新提交下载任务。
	 */
	private void retryPendingViews() {
		if (pendingViews != null) {
			synchronized (pendingViews) {
				Iterator iter = pendingViews.values().iterator();
				while (iter.hasNext()) {
					View view = (View) iter.next();
					if (view != null) {
						Object tag = view.getTag();
						String url = null;
						if (tag instanceof ImageTag) {
							ImageTag tagInfo = (ImageTag) tag;
							url = tagInfo.getUrl();
						} else {
							// A view whose tag isn't an ImageTag must carry a String URL tag, or
							// this cast throws ClassCastException.
							url = (String) tag;
						}
						if (!TextUtils.isEmpty(url)) {
							submitRetry(url, view);
						}
					}
				}
			}
		}

	}

	/**
	 * 
	 * 下载图片
	 * 
	 * @param url
	 */
	private void displayImage(String url, View view) {
		if (view == null || TextUtils.isEmpty(url)) {
			return;
		}
		// Tagging the view with its URL lets ImageViewHandler ignore a result when the view is
		// rebound to another URL before the load finishes.
		view.setTag(url);
		Bitmap bitmap = memoryCache.getBitmap(url);
		// 如果内存缓存中有,则使用内存缓存中的图片
		if (bitmap != null) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(bitmap);
			}
		} else if (pendingViews != null) {
			synchronized (pendingViews) {
				String hashCode = Integer.toString(view.hashCode());
				// A view already pending is not added twice. The retry reads the tag when it
				// submits, so it uses the view's newest URL.
				if (!pendingViews.containsKey(hashCode)) {
					pendingViews.put(hashCode, view);
				}
			}
		}

	}

	/**
	 * 
	 * 下载图片
	 * 
	 * @param url
	 */
	private void displayImage(String url, ImageView view) {
		if (view == null || TextUtils.isEmpty(url)) {
			return;
		}
		view.setTag(url);
		Bitmap bitmap = memoryCache.getBitmap(url);
		// 如果内存缓存中有,则使用内存缓存中的图片
		if (bitmap != null) {
			if (view instanceof ImageView) {
				view.setImageBitmap(bitmap);
			}
		} else if (pendingViews != null) {
			synchronized (pendingViews) {
				String hashCode = Integer.toString(view.hashCode());
				if (!pendingViews.containsKey(hashCode)) {
					pendingViews.put(hashCode, view);
				}
			}
		}

	}

	private void removeCache(String url) {
		this.memoryCache.removeBitmap(url);
		this.fileCache.delete(url);
	}

	private void submitLoad(String url, View view) {
		executor.submit(new BitmapTask(this,
				new ImageViewHandler(this, url, view), url));
	}

	/**
	 * The handler is created on the calling thread, which therefore needs a Looper (normally the
	 * UI thread), and handleMessage runs there.
	 */
	private void submitRetry(String url, View view) {
		executor.submit(new BitmapTask(this, new ImageViewHandler(this, url,
				view), url));
	}

}

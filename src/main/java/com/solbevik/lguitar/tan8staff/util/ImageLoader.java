package com.solbevik.lguitar.tan8staff.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solbevik.lguitar.staff.bitmapcache.BitmapCache;
import com.solbevik.lguitar.staff.bitmapcache.BitmapDownloader;
import com.solbevik.lguitar.staff.bitmapcache.FileCache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from urls: from memory at once, else loaded in the background from the file cache
 * (staff/bitmapcache) or the network. Adapters build a loader per row, so the caches and the
 * threads are shared by all loaders.
 */
public class ImageLoader {

	private static final BitmapCache memoryCache = new BitmapCache();

	/**
	 * Three daemon threads are shared by every loader, so pending loads do not keep the process
	 * alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImageLoader");
					t.setDaemon(true);
					return t;
				}
			});

	/** The last url asked for each view, so a recycled row shows only its latest image. */
	private static final Map<ImageView, String> views = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private static FileCache fileCache;

	/**
	 * The views' own context is used, so a loader made before its activity has a context works.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, 0);
	}

	/**
	 * Shows the placeholder (if not 0) until the image arrives; it stays when the load fails.
	 */
	public void DisplayImage(final String url, final ImageView imageView, int placeholderResId) {
		if (imageView == null) {
			return;
		}
		// The url is recorded before any return. A slower load for an earlier url then cannot
		// replace this view's image.
		views.put(imageView, url);
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : memoryCache.getBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (placeholderResId != 0) {
			imageView.setImageResource(placeholderResId);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The handler is bound to the main looper, because views may only be changed on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A view that was since asked for another url is left alone. A failed load
						// keeps the placeholder.
						if (loaded != null && url.equals(views.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		// FileCache names a file by the url's last segment; a url ending in '/' has none.
		boolean cacheable = !url.endsWith("/");
		if (cacheable) {
			bitmap = FileCache.loadFromFile(url);
		}
		if (bitmap == null) {
			bitmap = BitmapDownloader.loadBitmap(url);
			if (bitmap != null && cacheable) {
				fileCache().save(bitmap, url);
			}
		}
		if (bitmap != null) {
			// Every loaded bitmap goes into memory, file-cached ones as well.
			memoryCache.putBitmap(url, bitmap);
		}
		return bitmap;
	}

	/** Built once: its constructor trims the cache folder. */
	private static synchronized FileCache fileCache() {
		if (fileCache == null) {
			fileCache = new FileCache();
		}
		return fileCache;
	}
}

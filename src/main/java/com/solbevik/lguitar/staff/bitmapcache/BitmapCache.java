package com.solbevik.lguitar.staff.bitmapcache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps in memory, keyed by url: an eighth of the heap, shared by every loader.
 */
public final class BitmapCache {

	/**
	 * The cache is static, so every BitmapCache shares it. Its limit is in bytes, as sizeOf
	 * counts: a 256 MB heap gives 32 MB.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void removeBitmap(String url) {
		cache.remove(url);
	}
}

package com.solbevik.lguitar.staff.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a bitmap from the network for the image loaders; null when it can't be had.
 */
public final class BitmapDownloader {

	public static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 10 s to connect and 20 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setInstanceFollowRedirects(true);
			// Any status but 200 leaves the placeholder, just like an error does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream gives null for data that is not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			// A bad url, a network error or a bitmap too big for memory: the placeholder stays.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

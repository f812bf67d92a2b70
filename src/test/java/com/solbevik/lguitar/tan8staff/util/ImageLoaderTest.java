package com.solbevik.lguitar.tan8staff.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.solbevik.lguitar.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cover images: the picture a server sends replaces the placeholder; a failed load keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	HttpServer server;
	final AtomicInteger missingHits = new AtomicInteger();

	@Test
	public void showsTheServedBitmapAndKeepsThePlaceholderWhenTheLoadFails() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				boolean ok = ex.getRequestURI().getPath().endsWith("/cover.png");
				if (!ok) {
					missingHits.incrementAndGet();
				}
				ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
				if (ok) {
					ex.getResponseBody().write(body);
				}
				ex.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";

		ImageView cover = new ImageView(RuntimeEnvironment.getApplication());
		ImageView broken = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		loader.DisplayImage(base + "cover.png", cover, R.drawable.tan8staff_empty_data);
		loader.DisplayImage(base + "gone.png", broken, R.drawable.tan8staff_empty_data);
		assertTrue(cover.getDrawable() instanceof GradientDrawable);

		long end = System.currentTimeMillis() + 10000;
		while (!(cover.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(2, shown.getHeight());

		while (missingHits.get() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, missingHits.get());
		assertTrue(broken.getDrawable() instanceof GradientDrawable);
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}
}

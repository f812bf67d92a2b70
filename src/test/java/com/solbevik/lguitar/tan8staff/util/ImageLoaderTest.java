package com.solbevik.lguitar.tan8staff.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.solbevik.lguitar.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Cover images: the picture a server sends replaces the placeholder (also on a full card); a failed load keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	HttpServer server;
	/**
	 * Counts requests for any name but cover.png; atomic because the server thread writes it.
	 */
	final AtomicInteger missingHits = new AtomicInteger();

	@Test
	public void showsTheServedBitmapAndKeepsThePlaceholderWhenTheLoadFails() throws Exception {
		String base = serve();

		ImageView cover = new ImageView(RuntimeEnvironment.getApplication());
		ImageView broken = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		loader.DisplayImage(base + "cover.png", cover, R.drawable.tan8staff_empty_data);
		loader.DisplayImage(base + "gone.png", broken, R.drawable.tan8staff_empty_data);
		// The placeholder is shown at once and resolves to a GradientDrawable; the served bitmap
		// replaces it later.
		assertTrue(cover.getDrawable() instanceof GradientDrawable);

		// One 10 s deadline is shared by both waits below.
		long end = System.currentTimeMillis() + 10000;
		waitForBitmap(cover, end);
		Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		// 3 x 2 is the size of the served PNG, so the bitmap came from the server and not from a
		// resource.
		assertEquals(3, shown.getWidth());
		assertEquals(2, shown.getHeight());

		// The 404 may come after the cover. Wait for the request, then give its callback 300 ms to
		// be posted, so a wrong replacement of the placeholder would be seen.
		while (missingHits.get() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one request: the failed name is not asked for again within the test.
		assertEquals(1, missingHits.get());
		assertTrue(broken.getDrawable() instanceof GradientDrawable);
	}

	@Test
	public void anEmptiedCacheFolderOnAFullCardStillShowsTheImage() throws Exception {
		String base = serve();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder exists beforehand so the trim has something to act on.
		new File(Environment.getExternalStorageDirectory(), "GEEK/cache").mkdirs();
		// ShadowStatFs counts 4096-byte blocks: 100 available blocks are 409,600 bytes free out of
		// 25600 blocks, about 100 MB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 100, 100); // 400 KB free
		// The field is static (set with a null target) and found by name, so renaming it breaks
		// this test.
		Field cache = ImageLoader.class.getDeclaredField("fileCache");
		cache.setAccessible(true);
		cache.set(null, null); // the first image since the app started trims the folder

		ImageView cover = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(base + "cover.png", cover, R.drawable.tan8staff_empty_data);
		waitForBitmap(cover, System.currentTimeMillis() + 10000);
		assertTrue("shown", cover.getDrawable() instanceof BitmapDrawable);
	}

	/** Serves a 3 x 2 PNG as .../cover.png (404 for other names) and returns the folder's url. */
	private String serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encoded from a real Bitmap so the loader gets a valid PNG to decode.
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				boolean ok = ex.getRequestURI().getPath().endsWith("/cover.png");
				if (!ok) {
					missingHits.incrementAndGet();
				}
				// A length of -1 sends the 404 with no body.
				ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
				if (ok) {
					ex.getResponseBody().write(body);
				}
				ex.close();
			}
		});
		server.start();
		// Port 0 let the system pick a free port; the real one is read back here.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
	}

	private static void waitForBitmap(ImageView view, long end) throws InterruptedException {
		while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void stop() {
		// Null when the test failed before serve() ran.
		if (server != null) {
			server.stop(0);
		}
	}
}

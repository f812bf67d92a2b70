package com.solbevik.lguitar.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.solbevik.lguitar.music.model.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** What the learn / mine / settings tests share: waiting for the network, and the web page's part of login and logout. */
public final class LearnScreens {
	private LearnScreens() {
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms sleep plus idling, about 10 s.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Plays the WebView's part of a login or logout page: sends the request (the login form posts user and
	 * password), keeps the cookie the answer sets as the WebView would, and returns the redirect it carries.
	 */
	public static String page(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 302 and its Location can be read.
		c.setInstanceFollowRedirects(false);
		// Sends the cookies the WebView holds for BASE_URL, as the page would.
		String cookie = CookieManager.getInstance().getCookie(Constants.BASE_URL);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(form.getBytes("UTF-8"));
			}
		}
		// Any answer other than a redirect fails the test.
		assertTrue(c.getResponseCode() == 302);
		// If the answer sets several cookies, getHeaderField returns only the last one, so only
		// that one is kept.
		CookieManager.getInstance().setCookie(Constants.BASE_URL, c.getHeaderField("Set-Cookie"));
		return c.getHeaderField("Location");
	}
}

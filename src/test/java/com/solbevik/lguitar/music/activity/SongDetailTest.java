/*
 * Checks the collect button of MusicListDetailActivity for song 1005, both ways. One TestServer
 * session for alice is opened once per class, and its cookie is kept in a static field. loggedIn
 * puts the app into or out of that session. collection reads the user's collection straight from
 * the server with the same cookie, so the test checks the server's state and not only the toasts.
 * A guest's tap must instead start MyLoginInfoActivity.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.settle;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.TestServer;

/** The song detail page: collect and uncollect for a logged-in user, login first for a guest. */
@RunWith(RobolectricTestRunner.class)
public class SongDetailTest {
	/**
	 * Set once in startServer and shared by both tests and collection(), so both tests act as the
	 * same user.
	 */
	static String cookie;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
		cookie = TestServer.login("alice", "alice123");
	}

	/** Logs the app in or out as the web login would (session cookie + login flag). */
	static void loggedIn(boolean in) {
		Application app = RuntimeEnvironment.getApplication();
		ClientInfo.GetInstance(app).clearUserData();
		ClientInfo.GetInstance(app).setIsLogin(in);
		// Only the logged-in case hands the cookie to CookieManager; the guest case leaves it as
		// it was.
		if (in) {
			CookieManager.getInstance().setCookie(Constants.BASE_URL, cookie);
		}
	}

	/**
	 * Only id and title are set; the id is what the server's collection is keyed by in the checks
	 * below.
	 */
	private static MusicListDetailActivity open(String id) {
		MusicianMusicEntity song = new MusicianMusicEntity();
		song.setId(id);
		song.setTitle("夜行列车");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListDetailActivity.class).putExtra("item", song);
		return Robolectric.buildActivity(MusicListDetailActivity.class, intent).setup().get();
	}

	private static String collection() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.GET_USER_COLLECTION_URL).openConnection();
		c.setRequestProperty("Cookie", cookie);
		// Reads the whole body; the checks look for "id":"1005" as plain text in the returned
		// JSON.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void aLoggedInUserCollectsAndUncollectsTheSong() throws Exception {
		loggedIn(true);
		MusicListDetailActivity detail = open("1005");
		View collect = detail.findViewById(R.id.ptv_communitydetail_collect);
		// A fixed wait is used because the state check changes nothing the test can watch for.
		settle(); // the collect state check
		// The expected toasts come from the app's own resources, so they match whatever locale the
		// test runs in.
		String added = detail.getString(R.string.tan8staff_collect_ok);
		String removed = detail.getString(R.string.tan8staff_collect_cancel_ok);

		collect.performClick();
		waitUntil("collected", () -> added.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(collection().contains("\"id\":\"1005\""));
		// A second tap on the same view toggles back, and the server's collection must lose 1005
		// again.
		collect.performClick();
		waitUntil("uncollected", () -> removed.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(collection().contains("\"id\":\"1005\""));
	}

	@Test
	public void aGuestIsAskedToLogInFirst() {
		loggedIn(false);
		MusicListDetailActivity detail = open("1005");
		detail.findViewById(R.id.ptv_communitydetail_collect).performClick();
		Intent login = nextStarted();
		// The login screen is matched by class name from the started intent's component.
		assertEquals(MyLoginInfoActivity.class.getName(), login.getComponent().getClassName());
	}
}

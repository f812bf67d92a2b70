/*
 * Sends requests through AsyncNetClient, the path the list fragments use, and through
 * HttpRequestUtil, the path the member screens use. The tests check what the app's parsers hand
 * back and on which thread the callback runs. Answer records the callback. Its await polls up to
 * 1000 times at 10 ms, running the main looper each time, because the results are posted to the
 * main thread and under Robolectric the test has to run that looper itself. get builds a
 * RequestInfo and picks the path.
 */
package com.solbevik.lguitar.music.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.model.UserInfoEntity;
import com.solbevik.lguitar.music.parser.BaseJsonParser;
import com.solbevik.lguitar.music.parser.MusicListParser;
import com.solbevik.lguitar.music.parser.UserActivateParser;
import com.solbevik.lguitar.music.parser.UserInfoParser;
import com.solbevik.lguitar.tan8staff.util.HttpRequestUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.TestServer;

/** Score lists and member answers through AsyncNetClient and the app's parsers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AsyncNetClientTest {

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	/** What reached the listener, and whether it arrived on the main thread. */
	static class Answer extends AccessNetListenerAdapter {
		/**
		 * Still null after await, with failed still false, means neither callback fired within
		 * about 10 seconds.
		 */
		ReturnResult result;
		boolean failed;
		boolean onMainThread;

		Answer() {
			super("test", null);
		}

		@Override
		public void onPostExecute(ReturnResult result) {
			this.result = result;
			// The looper comparison records whether the callback ran on the main thread, which is
			// asserted in later tests.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFailure() {
			failed = true;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		Answer await() throws InterruptedException {
			for (int i = 0; i < 1000 && result == null && !failed; i++) {
				Thread.sleep(10);
				// Runs the tasks posted to the main looper; the callbacks run inside this call.
				shadowOf(Looper.getMainLooper()).idle();
			}
			return this;
		}
	}

	/** A list request as the fragments send it, or a member request (HttpRequestUtil) as the Mine screens send it. */
	private static Answer get(String url, BaseJsonParser parser, boolean member) throws InterruptedException {
		RequestInfo info = new RequestInfo();
		info.context = RuntimeEnvironment.getApplication();
		info.requestUrl = url;
		info.parser = parser;
		Answer answer = new Answer();
		if (member) {
			new HttpRequestUtil().executeGet(info, answer);
		} else {
			new AsyncNetClient().executeGet(info, false, answer);
		}
		return answer.await();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void artistScoresArePagedUntilAnEmptyPage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Set<String> ids = new HashSet<String>();
		int page = 0;
		List<MusicianMusicEntity> list;
		do {
			// page++ uses the current value before adding one, so the first request asks for page
			// 0; 2 and "103" fill the template's next two slots.
			Answer answer = get(String.format(Constants.getARTIST_URL(context), page++, 2, "103"), new MusicListParser(), false);
			assertTrue(answer.onMainThread);
			list = (List<MusicianMusicEntity>) answer.result.getList();
			for (MusicianMusicEntity entity : list) {
				assertTrue("no score comes twice", ids.add(entity.getId()));
				assertNotNull(entity.getTitle());
			}
		} while (!list.isEmpty() && page < 50);
		assertTrue(list.isEmpty());
		// page counts the requests made; for example, rows on pages 0 and 1 and an empty page 2
		// leave page at 3.
		assertTrue("more than one page", page > 2);
	}

	@Test
	public void searchWithoutHitsGivesAnEmptyList() throws Exception {
		// The search term contains a space and non-ASCII text, and the answer must still parse to
		// an empty list.
		String url = String.format(Constants.getSEARCH_MUSIC_URL(RuntimeEnvironment.getApplication()), 0, 20, "没有这首 歌");
		assertTrue(get(url, new MusicListParser(), false).result.getList().isEmpty());
	}

	@Test
	public void memberPagesKnowTheUserByTheWebLoginCookie() throws Exception {
		// Only the member path is used with this cookie; finally removes every cookie so later
		// tests do not carry the login.
		CookieManager.getInstance().setCookie(Constants.BASE_URL, TestServer.login("zhangsan", "guitar123"));
		try {
			UserInfoEntity info = (UserInfoEntity) get(Constants.GET_USERINFO_URL, new UserInfoParser(), true).result.getEntity();
			assertEquals("7", info.getData().getUid());
			String badCode = String.format(Constants.ACTIVATE_USER_URL, "LG26-0000-0000");
			// The server rejects this activation code, and the parsed result must report it as
			// unsuccessful.
			assertFalse(get(badCode, new UserActivateParser(), true).result.isSuccess());
		} finally {
			CookieManager.getInstance().removeAllCookie();
		}
	}

	@Test
	public void unreachableServerReachesTheErrorCallbackOnTheMainThread() throws Exception {
		// Port 0 picks a free port, which is closed again at once, so the request goes to a port
		// nobody listens on.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Answer answer = get("http://127.0.0.1:" + port + "/codeindex.php?c=index&m=get_top", new MusicListParser(), false);
		assertTrue(answer.failed);
		assertTrue(answer.onMainThread);
		assertEquals(null, answer.result);
	}

	@Test
	public void cancellingARequestClosesItsProgressDialog() throws Exception {
		final CountDownLatch asked = new CountDownLatch(1);
		final CountDownLatch cancelled = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler signals that the request has arrived, then holds the answer until the test
		// counts down cancelled or 10 seconds pass. This keeps the request in flight while cancel
		// runs.
		server.createContext("/", ex -> {
			asked.countDown();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] body = "[]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			RequestInfo info = new RequestInfo();
			info.context = screen;
			info.requestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/codeindex.php?c=index&m=get_top";
			info.parser = new MusicListParser();
			// Built with the activity, this client shows a progress dialog, which getLatestDialog
			// returns.
			AsyncNetClient client = new AsyncNetClient(screen);
			client.executeGet(info, false, new Answer());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// Cancelling only once the server holds the request tests cancellation of a request in
			// flight, not one that was never sent.
			assertTrue(asked.await(10, TimeUnit.SECONDS));

			client.cancel(); // while the answer is on its way
			// The answer is released after cancel, so it arrives late.
			cancelled.countDown();
			// Runs the main looper for up to about 5 seconds, or until the dialog closes.
			for (int i = 0; i < 500 && dialog.isShowing(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse("dialog closed", dialog.isShowing());
		} finally {
			server.stop(0);
		}
	}
}

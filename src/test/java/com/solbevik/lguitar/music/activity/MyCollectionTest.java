/*
 * Checks that My collection shows what the server holds for the logged-in user. The test first
 * collects song 1019 with a plain HttpURLConnection carrying the session cookie from
 * TestServer.login. It then puts the app in the same session by setting the login flag and giving
 * that cookie to CookieManager for BASE_URL, and only after that builds the activity, whose list
 * loads on its own.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.rows;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.tapRow;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.TestServer;

/** My collection lists the scores the logged-in user collected; a row opens its score. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	@Test
	public void listsTheUsersCollectedSongs() throws Exception {
		String cookie = TestServer.login("zhangsan", "guitar123");
		// The song id is formatted into COLLECT_MUSIC_URL, so the server marks 1019 for this
		// session.
		HttpURLConnection collect = (HttpURLConnection) new URL(String.format(Constants.COLLECT_MUSIC_URL, "1019")).openConnection();
		collect.setRequestProperty("Cookie", cookie);
		// A 200 shows the server accepted the collect, so a later failure points at the screen and
		// not at this call.
		assertEquals(200, collect.getResponseCode());
		Application app = RuntimeEnvironment.getApplication();
		ClientInfo.GetInstance(app).clearUserData();
		ClientInfo.GetInstance(app).setIsLogin(true);
		CookieManager.getInstance().setCookie(Constants.BASE_URL, cookie);

		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView list = (ListView) collection.findViewById(R.id.musician_list);
		// The list loads in the background; rows leaves out header and footer, so exactly one data
		// row means the collection holds only song 1019.
		waitUntil("the collection", () -> rows(list) == 1);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.music_title_tv);
		assertEquals("一起去远方", title.getText().toString());
		tapRow(list, 0);
		// A row opens its score by an ACTION_VIEW intent, which nextStarted waits for and takes
		// off the queue.
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
	}
}

/*
 * Checks the forum list against the stub server. The first page loads 20 threads, and a tap on the
 * footer loads five more, for 25. Tapping a thread opens DiscussUrlActivity, which loads that
 * thread's web address. In the second test the first load-more is made inside LostNetwork and
 * fails; a retry after the network is back must succeed.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.LearnScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.GuitarTestSupport.LostNetwork;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

/** Forum: threads page by page, a thread opens in a web page. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void threadsArePagedAndATapOpensTheThread() throws Exception {
		DiscussActivity forum = Robolectric.buildActivity(DiscussActivity.class).setup().get();
		ListView list = (ListView) forum.findViewById(R.id.mb_lstDiscussMessage);
		// mList is filled from answers on other threads; until() runs the main looper while
		// waiting.
		until(() -> forum.mList.size() == 20);
		// Adapter position 1 holds the newest thread.
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lblItemListDiscussTitle);
		assertEquals("新曲谱上架讨论", first.getText().toString()); // newest first

		// The last adapter position is the load-more row.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list) // the load-more row
				.findViewById(R.id.xlistview_footer_content).performClick();
		until(() -> forum.mList.size() == 25);

		list.performItemClick(null, 1, 0);
		Intent thread = shadowOf(forum).getNextStartedActivity();
		DiscussUrlActivity page = Robolectric.buildActivity(DiscussUrlActivity.class, thread).setup().get();
		assertEquals("新曲谱上架讨论", ((TextView) page.findViewById(R.id.mb_lblDiscussUrlTitle)).getText().toString());
		// The thread id 9025 comes from the stub server's data for that row.
		assertEquals(Constants.BASE_URL + "/codeindex.php?c=forum&m=thread&tid=9025",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
		DiscussActivity forum = Robolectric.buildActivity(DiscussActivity.class).setup().get();
		ListView list = (ListView) forum.findViewById(R.id.mb_lstDiscussMessage);
		until(() -> forum.mList.size() == 20);
		// The load made inside this block goes to the page request marked "&p=1&". Closing the
		// block ends the lost network before the retry.
		try (LostNetwork lost = new LostNetwork("&p=1&")) {
			lost.loadMore(list);
		}
		// The footer is taken from the list's own children here.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Reaching 25 shows the failed page was requested again, not skipped.
		until(() -> forum.mList.size() == 25);
	}
}

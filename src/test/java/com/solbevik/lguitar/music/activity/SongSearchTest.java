/*
 * Tests that drive SearchActivity against the test server: text is typed into the search field and
 * the search button is clicked. Each test then waits for the asynchronous results. The tests check
 * three things: the first result's detail button starts MusicListDetailActivity with that song, a
 * failing next page stops the load-more row, and a query that matches nothing shows the empty view
 * while the result list is hidden.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.rows;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.GuitarTestSupport.LostNetwork;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

/** Searching scores by a part of the title. */
@RunWith(RobolectricTestRunner.class)
public class SongSearchTest {

	@BeforeClass
	public static void startServer() {
		// Started once for the class, before any search request is made.
		TestServer.start();
	}

	@Test
	public void findsASongByPartOfItsTitleAndItsDetailButtonOpensIt() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView results = (ListView) search.findViewById(R.id.search_result_list);
		((EditText) search.findViewById(R.id.act_search_et)).setText("吉他");
		// The field is filled before the click, so the search uses that text.
		search.findViewById(R.id.act_search).performClick();
		waitUntil("results", () -> rows(results) == 2);

		// The header count is added so that the adapter position points at the first data row,
		// built fresh from the adapter.
		View first = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
		assertEquals("晴天的吉他", ((TextView) first.findViewById(R.id.music_title_tv)).getText().toString());
		// The click goes to the image inside the row, not the row itself, so it is that button's
		// listener that starts the detail screen.
		first.findViewById(R.id.music_content_image).performClick();
		Intent detail = nextStarted();
		assertEquals(MusicListDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The started Intent carries the chosen song as a serializable "item" whose id is that of
		// the first result.
		assertEquals("1001", ((MusicianMusicEntity) detail.getSerializableExtra("item")).getId());
	}

	@Test
	public void aResultPageThatFailsToLoadStopsTheLoadMoreRow() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView results = (ListView) search.findViewById(R.id.search_result_list);
		// The filter is in place before searching; the first page still loads, so only the next
		// page request fails.
		try (LostNetwork lost = new LostNetwork("&page=1&")) {
			((EditText) search.findViewById(R.id.act_search_et)).setText("吉他");
			search.findViewById(R.id.act_search).performClick();
			waitUntil("results", () -> rows(results) == 2);
			lost.loadMore(results);
		}
	}

	@Test
	public void showsTheEmptyViewWhenNothingMatches() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View empty = search.findViewById(R.id.empty_view);
		((EditText) search.findViewById(R.id.act_search_et)).setText("zzz");
		search.findViewById(R.id.act_search).performClick();
		waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
		// With no matches the empty view replaces the list: the list is GONE, not merely empty.
		assertEquals(View.GONE, search.findViewById(R.id.search_result_list).getVisibility());
	}
}

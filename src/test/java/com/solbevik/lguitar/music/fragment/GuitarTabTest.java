/*
 * Hosts the guitar tab fragment in a plain FragmentActivity and exercises its five pages against
 * TestServer, which is started once for the class. Each test taps a page title through page(),
 * then uses waitUntil to wait for the server's rows before it checks texts or taps a row. After
 * each tap, nextStarted returns the intent that the tap launched, and the test checks its target
 * class and extras. One test builds a GTMusicianFragment on its own to check that it keeps loading
 * after its host has been destroyed.
 */
package com.solbevik.lguitar.music.fragment;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.GTCategoryMusicListActivity;
import com.solbevik.lguitar.music.activity.GTMusicListActivity;
import com.solbevik.lguitar.music.activity.GTMusicianListActivity;
import com.solbevik.lguitar.music.activity.GuitarTestSupport.LostNetwork;
import com.solbevik.lguitar.music.activity.MusicListDetailActivity;
import com.solbevik.lguitar.music.model.CategoryEntity;
import com.solbevik.lguitar.music.model.ConInfoEntity;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** The five pages of the guitar tab show the server's rows and open the screen of the row tapped. */
@RunWith(RobolectricTestRunner.class)
public class GuitarTabTest {
	/**
	 * Replaced before every test by showTab, so no state carries over between tests.
	 */
	GuiTarFragment tab;

	@BeforeClass
	public static void startServer() {
		// One server for the whole class; every test reads the same data.
		TestServer.start();
	}

	@Before
	public void showTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		tab = new GuiTarFragment();
		// The commit is asynchronous, so the fragment's view does not exist yet; the wait below
		// covers that.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		waitUntil("the tab", () -> tab.getView() != null);
	}

	/** Taps the title of page i and returns the page's view once it exists. */
	private View page(int i) {
		// The test relies on title child i and listFragment entry i belonging to the same page: 0
		// recommend, 1 rank, 2 musicians, 3 albums, 4 categories.
		tab.layoutTitleBtn.getChildAt(i).performClick();
		waitUntil("page " + i, () -> tab.listFragment.get(i).getView() != null);
		return tab.listFragment.get(i).getView();
	}

	@Test
	public void recommendShowsBannersAndSectionsAndACoverOpensItsScore() {
		GTRecommandFragment recommand = (GTRecommandFragment) tab.listFragment.get(0);
		View page = page(0);
		// Both conditions are needed: the section data and at least one banner view; the
		// assertions that follow expect exactly two banners.
		waitUntil("sections and banners", () -> recommand.recommandListEntities != null && recommand.mb_tabList.size() > 0);
		assertEquals(2, recommand.mb_tabList.size());
		assertEquals("热门", ((TextView) page.findViewById(R.id.t1)).getText().toString());
		assertEquals("本周精选", ((TextView) page.findViewById(R.id.t2)).getText().toString());
		assertEquals("晴天的吉他", ((TextView) page.findViewById(R.id.mb_lblGTMusicianTitle)).getText().toString());

		// The banner at index 1 launches an intent whose data string ends with yuepuid=1002.
		recommand.mb_tabList.get(1).performClick();
		assertTrue(nextStarted().getDataString().endsWith("yuepuid=1002"));
		// Tapping the cover launches ACTION_VIEW on a path ending in temp.gtp.
		page.findViewById(R.id.mb_ivGTMusic).performClick();
		Intent viewer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertTrue(viewer.getData().getPath().endsWith("temp.gtp"));

		// After a reload the wait ends at the first banner, and the count must be 2 again rather
		// than 4.
		recommand.setRefresh();
		waitUntil("banners again", () -> recommand.mb_tabList.size() > 0);
		assertEquals("a reload does not double the banners", 2, recommand.mb_tabList.size());
	}

	@Test
	public void rankShowsTheChartsAndTheDetailButtonOpensTheSong() {
		LinearLayout lists = (LinearLayout) page(1).findViewById(R.id.layout_fragment_gt_rank);
		// Two chart lists are expected; header rows are subtracted so only the 10 data rows are
		// compared.
		waitUntil("charts", () -> lists.getChildCount() == 2);
		ListView mostPlayed = (ListView) lists.getChildAt(0).findViewById(R.id.lv_rank);
		assertEquals(10, mostPlayed.getAdapter().getCount() - mostPlayed.getHeaderViewsCount());

		// The row view is built straight from the adapter at position 1, without waiting for
		// layout.
		View row = mostPlayed.getAdapter().getView(1, null, mostPlayed);
		assertEquals("晴天的吉他", ((TextView) row.findViewById(R.id.music_title_tv)).getText().toString());
		row.findViewById(R.id.music_content_btn).performClick();
		Intent detail = nextStarted();
		assertEquals(MusicListDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the row's entity serialized under "item".
		assertEquals("1001", ((MusicianMusicEntity) detail.getSerializableExtra("item")).getId());
	}

	@Test
	public void musiciansListTheSingerGroupsAndAGroupOpensItsSingers() {
		LinearLayout groups = (LinearLayout) page(2).findViewById(R.id.layoutFragmentGTMusician);
		waitUntil("groups", () -> groups.getChildCount() > 0);
		// Four group views; the one at index 2 sends its ConInfoEntity, with name and url "21",
		// under "item".
		assertEquals(4, groups.getChildCount());

		groups.getChildAt(2).performClick();
		Intent singers = nextStarted();
		assertEquals(GTMusicianListActivity.class.getName(), singers.getComponent().getClassName());
		ConInfoEntity group = (ConInfoEntity) singers.getSerializableExtra("item");
		assertEquals("欧美乐队", group.getName());
		assertEquals("21", group.getUrl());
	}

	@Test
	@Config(qualifiers = "large")
	public void aPadLeftBeforeTheSingerGroupsArriveKeepsRunning() {
		// The host is paused, stopped and destroyed right after the transaction runs, before the
		// server answers. The test passes only if the request still completes and sets
		// mb_coninfEntity.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		GTMusicianFragment musicians = new GTMusicianFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, musicians).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		host.pause().stop().destroy();
		waitUntil("the groups", () -> musicians.mb_coninfEntity != null);
	}

	@Test
	public void anAlbumPageThatFailsToLoadStopsTheLoadMoreRow() throws Exception {
		GTMusicFragment albums = (GTMusicFragment) tab.listFragment.get(3);
		// try-with-resources ends LostNetwork after the block even if a wait fails; requests whose
		// URL contains "&page=1&" are the ones it affects.
		try (LostNetwork lost = new LostNetwork("&page=1&")) {
			page(3);
			waitUntil("albums", () -> albums.mb_albumList.size() == 4);
			// Asks the album list for its next page; loadMore makes its own checks.
			lost.loadMore(albums.mb_lstFragmentGtMusic);
		}
	}

	@Test
	public void albumsShowTheirCardsAndACardOpensTheAlbum() {
		GTMusicFragment albums = (GTMusicFragment) tab.listFragment.get(3);
		page(3);
		waitUntil("albums", () -> albums.mb_albumList.size() == 4);

		// Position and id are both 2; that album's id, 202, and its title travel as string extras.
		albums.mb_lstFragmentGtMusic.performItemClick(null, 2, 2);
		Intent album = nextStarted();
		assertEquals(GTMusicListActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("202", album.getStringExtra("albumId"));
		assertEquals("晴天日记", album.getStringExtra("title"));
	}

	@Test
	public void aRecycledAlbumCardShowsItsOwnAlbum() {
		GTMusicFragment albums = (GTMusicFragment) tab.listFragment.get(3);
		ViewGroup parent = (ViewGroup) page(3);
		waitUntil("albums", () -> albums.mb_albumList.size() == 4);

		// The card built for album 0 is passed back as convertView for album 3. The card must then
		// show album 3's title and hold exactly as many song rows as album 3's yuepulist; rows
		// left over from album 0 would change the count.
		View card = albums.mAdapter.getView(0, null, parent);
		card = albums.mAdapter.getView(3, card, parent);
		assertEquals("民谣初学", ((TextView) card.findViewById(R.id.lblItemAlbumTitle)).getText().toString());
		LinearLayout songs = (LinearLayout) card.findViewById(R.id.layoutItemAlbum);
		assertEquals(albums.mb_albumList.get(3).getYuepulist().size(), songs.getChildCount());
	}

	@Test
	public void categoriesShowTheTagsAndATagOpensItsSongs() {
		LinearLayout groups = (LinearLayout) page(4).findViewById(R.id.layout_fragment_gtcategory);
		waitUntil("tag groups", () -> groups.getChildCount() == 2);
		GridView style = (GridView) groups.getChildAt(0).findViewById(R.id.gridview_category);
		// The first tag group's grid holds three tags; the tag at position 1 carries id 302.
		assertEquals(3, style.getAdapter().getCount());

		style.performItemClick(null, 1, 1);
		Intent songs = nextStarted();
		assertEquals(GTCategoryMusicListActivity.class.getName(), songs.getComponent().getClassName());
		CategoryEntity.CategoryForJEntity tag = (CategoryEntity.CategoryForJEntity) songs.getSerializableExtra("item");
		assertEquals("302", tag.getId());
		assertEquals("摇滚", tag.getTag());
	}
}

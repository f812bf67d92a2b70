/*
 * Robolectric tests that drive the song-list screens against a test server started once per class.
 * Each test builds an activity from an Intent carrying its input as extras, then waits for the
 * list to fill, because the rows arrive asynchronously after setup. It then taps rows and checks
 * the Intent the screen started next. In this way a group leads to a singer and a singer's score
 * leads to a viewer. Other tests cover a tag's paged list, failed pages under LostNetwork,
 * recreated screens and an album. The helpers open and text are shared by every test.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.rows;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.tapRow;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.GuitarTestSupport.LostNetwork;
import com.solbevik.lguitar.music.fragment.GTCategoryListFragment;
import com.solbevik.lguitar.music.model.ArtistEntity;
import com.solbevik.lguitar.music.model.CategoryEntity;
import com.solbevik.lguitar.music.model.ConInfoEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.TestServer;

/** The song lists the guitar tab opens: a singer group, a singer, a tag, an album. */
@RunWith(RobolectricTestRunner.class)
public class SongListScreensTest {

	@BeforeClass
	public static void startServer() {
		// Runs once before any test in the class, so every screen below has a server to load from.
		TestServer.start();
	}

	/**
	 * Explicit Intent for the given activity class against the Robolectric application; callers
	 * add the screen's extras to it.
	 */
	private static Intent open(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static String text(ListView list, int row, int id) {
		// row counts data rows only; header views come first in the adapter, so they are skipped.
		// With one header, row 0 is adapter position 1.
		int position = list.getHeaderViewsCount() + row;
		// getView with no recycled view builds a fresh row from the adapter. The text is read from
		// the adapter's data, not from whatever row happens to be on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aSingerOfAGroupListsTheSingersScoresAndARowDownloadsAndOpensIt() {
		// The group reaches the screen as a serializable extra under "item".
		ConInfoEntity group = new ConInfoEntity();
		group.setName("华语男歌手");
		group.setUrl("11");
		GTMusicianListActivity groupScreen = Robolectric.buildActivity(GTMusicianListActivity.class,
				open(GTMusicianListActivity.class).putExtra("item", group)).setup().get();
		ListView singers = (ListView) groupScreen.findViewById(R.id.fragment_gt_musician_lst_message);
		// Asserting right after setup would race the asynchronous load, so the test polls until
		// the two singers are present.
		waitUntil("singers", () -> rows(singers) == 2);
		// The cover title is expected to carry the same singer name that row 0 passes on below.
		assertEquals("林风", ((TextView) groupScreen.findViewById(R.id.group_detail_coverimg_title)).getText().toString());
		tapRow(singers, 0);
		// The tap does not start anything by itself; nextStarted hands back the Intent the app
		// asked for, which is then built by hand, as Android would.
		Intent singer = nextStarted();
		assertEquals("林风", ((ArtistEntity) singer.getSerializableExtra("item")).getSinger());

		ArtistActivity singerScreen = Robolectric.buildActivity(ArtistActivity.class, singer).setup().get();
		ListView scores = (ListView) singerScreen.findViewById(R.id.music_artist_list);
		// Four scores are expected for this singer.
		waitUntil("scores", () -> rows(scores) == 4);
		assertEquals("风的方向", text(scores, 0, R.id.music_artist_title));
		tapRow(scores, 0);
		Intent viewer = nextStarted();
		// A score row ends in a VIEW Intent whose data path names the downloaded file ending in
		// temp.gtp.
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertTrue(viewer.getData().getPath().endsWith("temp.gtp"));
	}

	@Test
	public void aTagListsItsSongsPageByPageAndStopsAfterTheLastPage() throws Exception {
		CategoryEntity.CategoryForJEntity tag = new CategoryEntity.CategoryForJEntity();
		// The tag's fields are set directly and the same object is mutated later in the test to
		// switch tags.
		tag.id = "311";
		tag.tag = "入门";
		GTCategoryMusicListActivity screen = Robolectric.buildActivity(GTCategoryMusicListActivity.class,
				open(GTCategoryMusicListActivity.class).putExtra("item", tag)).setup().get();
		ListView songs = (ListView) screen.findViewById(R.id.mb_lstFragmentGtMusicianMessage);
		// The first page holds 20 songs.
		waitUntil("the first page", () -> rows(songs) == 20);
		// The footer's hint text and its clickable content are both looked up inside the list,
		// where the load-more footer lives.
		TextView footer = (TextView) songs.findViewById(R.id.xlistview_footer_hint_textview);
		View loadMore = songs.findViewById(R.id.xlistview_footer_content);
		try (LostNetwork lost = new LostNetwork("&page=1&")) { // a failed page is asked for again
			lost.loadMore(songs);
		}
		// LostNetwork was closed by the try block, so this click retries the page that failed and
		// adds one song, giving 21.
		loadMore.performClick();
		waitUntil("the second page", () -> rows(songs) == 21);
		loadMore.performClick();
		// After the last page an empty page is returned, and the footer hint switches to the "no
		// more" string.
		String noMore = screen.getString(R.string.tan8staff_xlistview_footer_hint_nomore);
		waitUntil("the empty page after the last", () -> noMore.equals(footer.getText().toString()));
		// The empty page appends nothing, so the count stays at 21.
		assertEquals(21, rows(songs));

		// a tag without songs after a full one: an empty first page
		tag.id = "399";
		((GTCategoryListFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.flMainActivityFragmentContainer)).musicianClick(tag);
		// For an empty first page the list must show zero rows yet stay visible rather than be
		// hidden.
		waitUntil("the empty tag", () -> rows(songs) == 0 && songs.getVisibility() == View.VISIBLE);
	}

	@Test
	public void theSingerAndAlbumListsStopTheirLoadMoreRowWhenAPageFails() throws Exception {
		ConInfoEntity group = new ConInfoEntity();
		group.setName("华语男歌手");
		group.setUrl("11");
		// One LostNetwork scope covers all three screens. Their first pages still load, so only
		// the following page request matches the filter, and lost.loadMore checks each list's
		// load-more row against that failure.
		try (LostNetwork lost = new LostNetwork("&page=1&")) {
			GTMusicianListActivity groupScreen = Robolectric.buildActivity(GTMusicianListActivity.class,
					open(GTMusicianListActivity.class).putExtra("item", group)).setup().get();
			ListView singers = (ListView) groupScreen.findViewById(R.id.fragment_gt_musician_lst_message);
			waitUntil("singers", () -> rows(singers) == 2);
			lost.loadMore(singers);

			tapRow(singers, 0);
			// The singer screen is built from the Intent the group row asked for.
			ArtistActivity singerScreen = Robolectric.buildActivity(ArtistActivity.class, nextStarted()).setup().get();
			ListView scores = (ListView) singerScreen.findViewById(R.id.music_artist_list);
			waitUntil("scores", () -> rows(scores) == 4);
			lost.loadMore(scores);

			GTMusicListActivity album = Robolectric.buildActivity(GTMusicListActivity.class,
					open(GTMusicListActivity.class).putExtra("albumId", "202").putExtra("title", "晴天日记")).setup().get();
			ListView albumSongs = (ListView) album.findViewById(R.id.lstActivityGtMusicMessage);
			waitUntil("songs", () -> rows(albumSongs) == 4);
			lost.loadMore(albumSongs);
		}
	}

	@Test
	public void aRecreatedGroupOrTagScreenKeepsOneList() {
		ConInfoEntity group = new ConInfoEntity();
		group.setName("华语男歌手");
		group.setUrl("11");
		ActivityController<GTMusicianListActivity> groupScreen = Robolectric.buildActivity(GTMusicianListActivity.class,
				open(GTMusicianListActivity.class).putExtra("item", group)).setup().recreate();
		// get() after recreate returns the new activity, so views are looked up there.
		ListView singers = (ListView) groupScreen.get().findViewById(R.id.fragment_gt_musician_lst_message);
		waitUntil("singers", () -> rows(singers) == 2);
		// One child in the fragment container shows the recreated screen did not stack a second
		// fragment on top of the restored one.
		assertEquals(1, ((ViewGroup) groupScreen.get().findViewById(R.id.flMainActivityFragmentContainer)).getChildCount());

		CategoryEntity.CategoryForJEntity tag = new CategoryEntity.CategoryForJEntity();
		tag.id = "311";
		tag.tag = "入门";
		ActivityController<GTCategoryMusicListActivity> tagScreen = Robolectric.buildActivity(GTCategoryMusicListActivity.class,
				open(GTCategoryMusicListActivity.class).putExtra("item", tag)).setup().recreate();
		ListView songs = (ListView) tagScreen.get().findViewById(R.id.mb_lstFragmentGtMusicianMessage);
		waitUntil("the first page", () -> rows(songs) == 20);
		assertEquals(1, ((ViewGroup) tagScreen.get().findViewById(R.id.flMainActivityFragmentContainer)).getChildCount());
	}

	@Test
	public void anAlbumListsItsSongs() {
		GTMusicListActivity screen = Robolectric.buildActivity(GTMusicListActivity.class,
				open(GTMusicListActivity.class).putExtra("albumId", "202").putExtra("title", "晴天日记")).setup().get();
		ListView songs = (ListView) screen.findViewById(R.id.lstActivityGtMusicMessage);
		waitUntil("songs", () -> rows(songs) == 4);
		// The header shows the "title" extra unchanged.
		assertEquals("晴天日记", ((TextView) screen.findViewById(R.id.lblTitleHeaderMusicGtList)).getText().toString());
		// The first row's label is the album's first song.
		assertEquals("晴天的吉他", text(songs, 0, R.id.lblMusicItemCategoryMusic));
	}
}

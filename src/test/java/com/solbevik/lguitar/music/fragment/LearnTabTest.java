/*
 * Walks the learn flow from books to lessons. A LearnFragment in a host loads two books from
 * TestServer. Tapping a book launches the chapter screen, and its chapter rows launch either a web
 * lesson or a video player. Robolectric only records started activities, so each next screen is
 * built by hand from the intent taken with getNextStartedActivity. The zh qualifier fixes the
 * language of the texts the assertions expect.
 */
package com.solbevik.lguitar.music.fragment;

import static com.solbevik.lguitar.music.LearnScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.AboutVideoActivity;
import com.solbevik.lguitar.music.activity.LearnPlayActivity;
import com.solbevik.lguitar.music.activity.LearnPlayContentActivity;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** Learn tab: books, a book's chapters, a chapter's web lesson or video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // the app's default (Chinese) texts
public class LearnTabTest {

	@BeforeClass
	public static void server() {
		// Started once for the class, before any fragment requests books.
		TestServer.start();
	}

	@Test
	public void aBookListsItsChaptersAndAChapterOpensItsLessonOrVideo() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LearnFragment()).commit();
		// Polls until the grid exists and holds exactly two books; until only checks, so the grid
		// is looked up again afterwards.
		until(() -> host.findViewById(R.id.id_fragmnet_learn_gridview) != null
				&& ((GridView) host.findViewById(R.id.id_fragmnet_learn_gridview)).getCount() == 2);
		GridView books = (GridView) host.findViewById(R.id.id_fragmnet_learn_gridview);
		// The row is built through the adapter, so it does not depend on the grid having been laid
		// out.
		TextView name = (TextView) books.getAdapter().getView(0, null, books).findViewById(R.id.textview1);
		assertEquals("民谣吉他入门", name.getText().toString());

		books.performItemClick(null, 0, 0);
		Intent book = shadowOf(host).getNextStartedActivity();
		assertEquals(LearnPlayContentActivity.class.getName(), book.getComponent().getClassName());
		// The chapter screen is built from the launched intent, so it receives whatever book the
		// grid put into it.
		LearnPlayContentActivity chapters = Robolectric.buildActivity(LearnPlayContentActivity.class, book).setup().get();
		LinearLayout menu = (LinearLayout) chapters.findViewById(R.id.ll_learnplaycontent_menu);
		// Three chapter rows arrive from the server; the test uses row 0 as a web lesson and row 1
		// as a video.
		until(() -> menu.getChildCount() == 3);
		assertEquals("民谣吉他入门", ((TextView) chapters.findViewById(R.id.tv_learnplaycontent_bookname)).getText().toString());

		menu.getChildAt(0).performClick(); // a web lesson
		Intent web = shadowOf(chapters).getNextStartedActivity();
		assertEquals(AboutVideoActivity.class.getName(), web.getComponent().getClassName());
		AboutVideoActivity lesson = Robolectric.buildActivity(AboutVideoActivity.class, web).setup().get();
		// The WebView shadow records the last URL loaded, which must be BASE_URL plus the query
		// for chapter id 1.
		assertEquals(Constants.BASE_URL + "/codeindex.php?c=index&m=chapter&id=1",
				shadowOf((WebView) lesson.findViewById(R.id.webDiscussUrl)).getLastLoadedUrl());

		menu.getChildAt(1).performClick(); // a video
		Intent video = shadowOf(chapters).getNextStartedActivity();
		assertEquals(LearnPlayActivity.class.getName(), video.getComponent().getClassName());
		LearnPlayActivity player = Robolectric.buildActivity(LearnPlayActivity.class, video).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.learn_play_video);
		assertEquals(Constants.BASE_URL + "/video/chord-c.mp4", shadowOf(view).getVideoURIString());
		// Playback starts on its own during setup; the button then pauses it and changes its
		// label.
		assertTrue(view.isPlaying());
		Button button = (Button) player.findViewById(R.id.learn_play_button);
		button.performClick();
		assertTrue(!view.isPlaying() && button.getText().toString().equals("播放"));
	}
}

/*
 * Downloads song 1011 through MusicDownAndPlay from a bare activity, then checks
 * MyDownloadActivity in three steps. The list must show the song by title, a tap on its row must
 * open the file, and a long press confirmed with OK must remove both the row and the database
 * entry. The activity that the download itself starts is drained with nextStarted first, so the
 * later nextStarted returns the viewer intent and not that one.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.rows;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.tapRow;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.db.DBHelper;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.TestServer;

/** My downloads: the downloaded scores, a tap opens one, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	@Test
	public void listsOpensAndDeletesADownloadedScore() {
		MusicianMusicEntity song = new MusicianMusicEntity();
		song.setId("1011");
		song.setTitle("老街灯火");
		song.setSinger("陈默");
		song.setTrackCount("1");
		MusicDownAndPlay.downloadMusic(Robolectric.buildActivity(Activity.class).setup().get(), song);
		// nextStarted both waits for and removes the activity downloadMusic started; without it
		// the viewer check would read that intent.
		nextStarted();

		MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
		ListView list = (ListView) downloads.findViewById(R.id.musician_list);
		// n counts data rows only; row stays -1 when no title matches, which the assertion
		// catches, and if several match the last one wins.
		int n = rows(list), row = -1;
		for (int i = 0; i < n; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if ("老街灯火".equals(((TextView) v.findViewById(R.id.music_title_tv)).getText().toString())) {
				row = i;
			}
		}
		assertTrue("the download is listed", row >= 0);

		tapRow(list, row);
		Intent viewer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// The viewer gets a file path ending in temp.gtp, not one named after the song.
		assertTrue(viewer.getData().getPath().endsWith("temp.gtp"));

		// The long press goes straight to the listener with a null view and with row as both
		// position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// The dialog can show only after the looper runs, which waitUntil does between checks.
		waitUntil("the confirm dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()); // the app's language, not the framework's
		assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deletion shows as the data-row count falling by one from n; the database must then
		// return nothing for id 1011.
		waitUntil("the row gone", () -> rows(list) == n - 1);
		assertNull(DBHelper.getInstance(downloads).queryMusicById("1011"));
	}
}

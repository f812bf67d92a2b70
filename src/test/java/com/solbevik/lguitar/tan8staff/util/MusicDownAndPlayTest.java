package com.solbevik.lguitar.tan8staff.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solbevik.lguitar.music.db.DBHelper;
import com.solbevik.lguitar.music.db.DbListener;
import com.solbevik.lguitar.music.db.SongDB;
import com.solbevik.lguitar.music.db.SongRecord;
import com.solbevik.lguitar.music.model.DBMusicData;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubserver.TestServer;

/** A tapped score is downloaded, kept among the downloads and opened in a Guitar Pro viewer; the song store keeps its index. */
@RunWith(RobolectricTestRunner.class)
public class MusicDownAndPlayTest {

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	@Test
	public void downloadKeepsTheScoreAndOpensItsGuitarProFile() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		MusicianMusicEntity entity = new MusicianMusicEntity();
		entity.setId("1002");
		entity.setTitle("Harbor Lights");
		entity.setSinger("The Driftwoods");
		entity.setTrackCount("3");

		// The download runs in the background; the loop below waits for the viewer to be started.
		MusicDownAndPlay.downloadMusic(activity, entity);
		// Up to about 10 s. peek leaves the intent in place for getNextStartedActivity below.
		for (int i = 0; i < 1000 && application.peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// The downloaded score must be stored under its id with its title and track count.
		DBMusicData row = DBHelper.getInstance(activity).queryMusicById("1002");
		assertEquals("Harbor Lights", row.getTitle());
		assertEquals("3", row.getTracks());
		Intent viewer = application.getNextStartedActivity();
		assertNotNull("the viewer is started", viewer);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		File score = new File(viewer.getData().getPath());
		assertEquals("temp.gtp", score.getName());
		// The viewer gets the served bytes unchanged.
		assertArrayEquals(TestServer.scoreFile("1002"), Files.readAllBytes(score.toPath()));
	}

	@Test
	public void songStoreReadsItsIndexBackWhenTheAppStartsAgain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// SongDB keeps a static instance; clearing it makes GetInstance build a fresh store, as at
		// app start.
		Field instance = SongDB.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		final ReturnResult[] saved = new ReturnResult[1];
		// a record as its short constructor makes it: no track count
		SongDB.GetInstance(context).executeAddSong(new SongRecord("Harbor Lights", "The Driftwoods", "1002"),
				TestServer.scoreFile("1002"), context, new DbListener() {
					@Override
					public void onPostExecute(ReturnResult result) {
						saved[0] = result;
					}
				});
		// Saving is asynchronous; up to about 10 s for the listener.
		for (int i = 0; i < 1000 && saved[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("saved", saved[0].isSuccess());

		// Dropped again so findSong must rely on what the store saved, not on the first instance's
		// memory.
		instance.set(null, null);
		SongRecord song = SongDB.GetInstance(context).findSong("1002");
		assertNotNull("indexed after the restart", song);
		assertEquals("Harbor Lights", song.getTitle());
		assertEquals("The Driftwoods", song.getArtist());
	}
}

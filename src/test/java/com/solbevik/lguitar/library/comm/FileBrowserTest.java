package com.solbevik.lguitar.library.comm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The file browser: folders and Guitar Pro / mp3 files only; a picked file is handed on. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
	File root;

	@Before
	public void storage() throws Exception {
		// Marks external storage as mounted, so the browser lists the root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		new File(root, "Songs").mkdirs();
		// notes.txt, README and cover.jpg must not appear.
		for (String name : new String[] {"b.mp3", "a.gp5", "notes.txt", "README", "Songs/c.gp4", "Songs/cover.jpg"}) {
			new File(root, name).createNewFile();
		}
	}

	@Test
	public void listsScoresAndSongsAndOpensThePickedOne() {
		FileExport browser = Robolectric.buildActivity(FileExport.class).setup().get();
		// Expected order: the two files first, then the folder.
		assertEquals(Arrays.asList("a.gp5", "b.mp3", "Songs"), rows(browser));

		// Row 2 is Songs; clicking a folder lists its contents.
		row(browser, 2).performClick();
		assertEquals(Arrays.asList("c.gp4"), rows(browser));
		row(browser, 0).performClick();
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(root, "Songs/c.gp4")), view.getData());
		// The MIME type follows the extension: application/x-guitar-pro for .gp4, audio/mpeg for
		// .mp3.
		assertEquals("application/x-guitar-pro", view.getType());

		browser.findViewById(R.id.fileExport_upButton).performClick();
		// Back at the root, row 1 is b.mp3.
		row(browser, 1).performClick();
		view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(root, "b.mp3")), view.getData());
		assertEquals("audio/mpeg", view.getType());
	}

	@Test
	public void emptyFolderShowsANoteThatOpensNothing() {
		new File(root, "Empty").mkdirs();
		FileExport browser = Robolectric.buildActivity(FileExport.class).setup().get();
		browser.init(new File(root, "Empty"));
		assertEquals(Arrays.asList(browser.getString(R.string.file_none_found)), rows(browser));
		row(browser, 0).performClick();
		// The "none found" row starts nothing.
		assertEquals(null, shadowOf(browser).getNextStartedActivity());
	}

	private static LinearLayout list(FileExport browser) {
		return (LinearLayout) browser.findViewById(R.id.fileExport_LinearLayout);
	}

	private static View row(FileExport browser, int i) {
		return list(browser).getChildAt(i).findViewById(R.id.file_item);
	}

	private static List<String> rows(FileExport browser) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(browser).getChildCount(); i++) {
			names.add(((TextView) list(browser).getChildAt(i).findViewById(R.id.file_name)).getText().toString());
		}
		return names;
	}
}

/*
 * Opens the teaching-material tool against the test server under the zh qualifier, then waits
 * until the activity's listToolTeach holds four lessons. It checks that a tap on position 0 starts
 * nothing. A tap at position 3 starts DiscussUrlActivity with that lesson's title and a URL built
 * on Constants.BASE_URL.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.LearnScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** Teaching material tool: the lessons of every group, a lesson opens in a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // the app's default (Chinese) texts
public class TeachingMaterialTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void lessonsAreListedAndATapOpensOne() throws Exception {
		GuiToolTeachingMaterialActivity tool = Robolectric.buildActivity(GuiToolTeachingMaterialActivity.class).setup().get();
		// The title is checked in Chinese because of the zh qualifier on the class.
		assertEquals("教学资料", ((TextView) tool.findViewById(R.id.mb_lblBaseToolTitle)).getText().toString());
		ListView list = (ListView) tool.findViewById(R.id.mb_lst_teach_meterial);
		// until polls the activity's own list field, since the lessons load asynchronously after
		// setup.
		until(() -> tool.listToolTeach.size() == 4);

		list.performItemClick(null, 0, 0); // the list's header row opens nothing
		// No activity was started, so nextStarted returns null.
		assertNull(shadowOf(tool).getNextStartedActivity());
		list.performItemClick(null, 3, 0);
		Intent lesson = shadowOf(tool).getNextStartedActivity();
		assertEquals(DiscussUrlActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals("封闭和弦", lesson.getStringExtra("title"));
		// The URL is the base address followed by a lesson query that ends in the lesson's id.
		assertEquals(Constants.BASE_URL + "/codeindex.php?c=yuepu&m=lesson&id=503", lesson.getStringExtra("url"));
	}
}

package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.activity.GuitarTestSupport.nextStarted;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.rows;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.settle;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.tapRow;
import static com.solbevik.lguitar.music.activity.GuitarTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvidex.synthesizer.android.SynthTestSupport;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.chord.Chord_MainActivity;
import com.solbevik.lguitar.music.activity.chord.GuiToolCustomFingerboardActivity;
import com.solbevik.lguitar.music.activity.scale.Scale_MainActivity;
import com.solbevik.lguitar.music.activity.tuner.Tuner_MainActivity;

import stubserver.TestServer;

/**
 * The app's start (the README's start command) and a walk from the launcher: splash, the main
 * screen, each bottom tab and a screen opened from each, then back; a PNG of every screen it
 * reaches goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest {

	/**
	 * TILES, TOOLS and TYPES are read by the same index: tile i must start TOOLS[i] with "type"
	 * TYPES[i]. Tiles 2 to 4 all open the chord dictionary, told apart only by types 0, 1 and 2.
	 * Since -1 is also the default in the check, it passes when the extra is absent.
	 */
	private static final int[] TILES = { R.id.atys_main_fragment_01, R.id.atys_main_fragment_02,
			R.id.atys_main_fragment_03, R.id.atys_main_fragment_04, R.id.atys_main_fragment_05,
			R.id.atys_main_fragment_06, R.id.atys_main_fragment_07, R.id.atys_main_fragment_08,
			R.id.atys_main_fragment_09 };
	private static final Class<?>[] TOOLS = { Scale_MainActivity.class, GuiToolChordDictionaryActivity.class,
			GuiToolChordDictionaryActivity.class, GuiToolChordDictionaryActivity.class, GuiToolJiePaiActivity.class,
			GuiToolCustomFingerboardActivity.class, GuiToolTeachingMaterialActivity.class, Tuner_MainActivity.class,
			GuiToolCommonChord.class };
	private static final int[] TYPES = { -1, 0, 1, 2, -1, -1, -1, -1, -1 };

	/**
	 * The order of pictures taken; its size numbers the files, e.g. the third picture is
	 * "03-<name>.png".
	 */
	private final List<String> reached = new ArrayList<String>();

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void walkFromTheLauncher() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		shot(splash, "splash");
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes some time after starting the main screen, so this waits instead of
		// asserting.
		waitUntil("the splash to close", splash::isFinishing);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		LinearLayout menu = (LinearLayout) main.findViewById(R.id.ll_main_menu);

		// the update check at start offers the server's newer version; the search icon opens search
		waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		main.findViewById(R.id.iv_main_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

		// guitar tab: a rank row downloads its score and opens it in the viewer
		waitUntil("the rank lists", () -> main.findViewById(R.id.lv_rank) != null && rows((ListView) main.findViewById(R.id.lv_rank)) > 0);
		shot(main, "guitar");
		// This download is what the downloads screen in the mine tab later lists.
		tapRow((ListView) main.findViewById(R.id.lv_rank), 0);
		Intent viewer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertTrue(new File(viewer.getData().getPath()).getName().endsWith(".gtp"));

		// learn tab: a book opens its chapters
		tab(menu, 1);
		waitUntil("the books", () -> ((GridView) main.findViewById(R.id.id_fragmnet_learn_gridview)).getCount() > 0);
		shot(main, "learn");
		GridView books = (GridView) main.findViewById(R.id.id_fragmnet_learn_gridview);
		books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
		open(nextStarted(), "book", LearnPlayContentActivity.class);

		// connect tab: the guitar connect screen slides up
		tab(menu, 2);
		open(nextStarted(), "connect", SearchDeviceActivity.class);
		// The connection is closed so it does not carry into later steps.
		BlueToothCrlt.getInstance().closeBlueTooth();

		// tool tab: the nine tiles open the nine tools, telling them they come from the app
		tab(menu, 3);
		shot(main, "tool");
		// The loop only checks each tile's intent; no tool screen is built here.
		for (int i = 0; i < 9; i++) {
			main.findViewById(TILES[i]).performClick();
			Intent opened = nextStarted();
			assertEquals(TOOLS[i].getName(), opened.getComponent().getClassName());
			assertEquals(TYPES[i], opened.getIntExtra("type", -1));
			assertTrue(opened.hasExtra("ClickFromParent"));
		}
		// The chord dictionary is really built below, unlike in the loop, and it needs a bound
		// synthesizer.
		SynthTestSupport.bindSynthesizer();
		main.findViewById(R.id.atys_main_fragment_02).performClick();
		Intent tool = nextStarted();
		assertEquals(0, tool.getIntExtra("type", -1));
		open(tool, "chord-dictionary", GuiToolChordDictionaryActivity.class);
		// A static flag, reset so the chord screen's state does not reach later tests.
		Chord_MainActivity.midiRunning = false;

		// mine tab: my downloads lists the score downloaded above
		tab(menu, 4);
		settle();
		shot(main, "mine");
		main.findViewById(R.id.myNormalViewDownloadManage).performClick();
		Activity downloads = open(nextStarted(), "downloads", MyDownloadActivity.class);
		// Greater than 0 depends on the rank download earlier in this walk.
		assertTrue(rows((ListView) downloads.findViewById(R.id.musician_list)) > 0);

		// back twice within 2 s leaves the app
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first press alone must not finish the screen.
		assertTrue(!main.isFinishing());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		System.out.println("screens reached: " + reached);
	}

	private static void tab(LinearLayout menu, int index) {
		menu.getChildAt(index).performClick();
		// Lets the tab switch run before its views are looked up.
		settle();
	}

	/** Starts the screen the app asked for, as Android would, takes its picture, then goes back. */
	private Activity open(Intent intent, String name, Class<? extends Activity> expected) throws Exception {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, intent).setup();
		settle();
		shot(screen.get(), name);
		// Each screen is torn down right after its picture, as going back would. get() still
		// returns it, so callers can read its views.
		screen.pause().stop().destroy();
		return screen.get();
	}

	/** Draws the screen's window into a PNG in target/screens. */
	private void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Before layout the decor view can measure 0, and createBitmap rejects a zero size, so
		// 360x640 stands in to match the w360dp-h640dp qualifier.
		int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 640;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// An existing folder is fine; the result is not needed.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", reached.size() + 1, name)));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		reached.add(name);
	}
}

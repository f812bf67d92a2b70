package com.solbevik.lguitar.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/** The metronome: clicks in bar order at the chosen tempo, and tap tempo. */
@RunWith(RobolectricTestRunner.class)
public class MetronomeTest {
	GuiToolJiePaiActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(GuiToolJiePaiActivity.class).setup().get();
	}

	@After
	public void close() {
		// Each test gets a fresh activity, and this one is finished afterwards.
		activity.finish();
	}

	/**
	 * Reads the private SoundPool field "sp" to count playbacks for each raw sound.
	 */
	private ShadowSoundPool sounds() throws Exception {
		Field sp = GuiToolJiePaiActivity.class.getDeclaredField("sp");
		sp.setAccessible(true);
		return shadowOf((SoundPool) sp.get(activity));
	}

	private int played(int raw) throws Exception {
		return sounds().getResourcePlaybacks(raw).size();
	}

	/**
	 * Index of the one big dot, -1 when none is big, -2 when more than one is.
	 */
	private int litDot() {
		LinearLayout dots = activity.findViewById(R.id.layoutToolJiePaiPoint);
		int lit = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			if (res == R.drawable.droptoolbgajiepaiqipointbig) lit = lit == -1 ? i : -2;
		}
		return lit;
	}

	@Test
	public void playsTheDownbeatThenTheOtherBeatsAtTheChosenTempo() throws Exception {
		TextView tempo = activity.findViewById(R.id.lbljiepaiqiPS);
		for (int i = 0; i < 70; i++) activity.findViewById(R.id.imvjiepaiqiSub).performClick();
		assertEquals("30", tempo.getText().toString());
		activity.findViewById(R.id.btnjiepaiqiPlay).performClick();
		assertEquals(2000, activity.mb_GetDataTime); // 30 beats a minute: one every 2 s
		// the timer runs its task at once: wait for that first click, then take over the beats
		for (int i = 0; i < 200 && played(R.raw.rhythm1) == 0; i++) Thread.sleep(10);
		// With the real timer stopped, only the test's MyTimerTask runs play beats.
		activity.mb_Timer.cancel();
		assertEquals(1, played(R.raw.rhythm1));
		assertEquals(0, played(R.raw.rhythm2));
		// The dots change through the main looper.
		ShadowLooper.idleMainLooper();
		assertEquals(0, litDot());
		// In the default bar of four, beats 1 to 3 play rhythm2. The fifth run starts a new bar
		// with rhythm1.
		for (int beat = 1; beat < 4; beat++) {
			activity.new MyTimerTask().run();
			ShadowLooper.idleMainLooper();
			assertEquals(beat, litDot());
			assertEquals(beat, played(R.raw.rhythm2));
		}
		activity.new MyTimerTask().run();
		assertEquals(2, played(R.raw.rhythm1));
	}

	@Test
	public void tapTempoAveragesTheLastFiveTaps() throws Exception {
		// the screen times taps with the system clock, so these are real pauses
		TextView tempo = activity.findViewById(R.id.lbljiepaiqiPS);
		long[] gaps = {900, 400, 400, 400, 400}; // the first gap falls out of the last five taps
		// The first tap only starts timing: six taps make the five gaps.
		tempo.performClick();
		for (long gap : gaps) {
			Thread.sleep(gap);
			tempo.performClick();
		}
		int bpm = Integer.parseInt(tempo.getText().toString());
		assertTrue("tempo " + bpm, bpm >= 135 && bpm <= 150); // 1600 ms over 4 gaps = 400 ms a beat (six taps would give 120)
		assertEquals("Presto", ((TextView) activity.findViewById(R.id.lblJiepaiqiKB)).getText().toString()); // 133-184, in the host's language
	}

	@Test
	public void keepsTheBeatWhenTheSignatureChangesWhilePlaying() throws Exception {
		activity.findViewById(R.id.btnjiepaiqiPlay).performClick();
		for (int i = 0; i < 200 && played(R.raw.rhythm1) == 0; i++) Thread.sleep(10);
		activity.mb_Timer.cancel(); // the test plays the timer's next beat itself
		// the next beat falls while the dots of the new signature are being laid out
		final LinearLayout dots = activity.findViewById(R.id.layoutToolJiePaiPoint);
		// The beat runs while the old dots are being removed, in the middle of the new signature's
		// layout.
		dots.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				// Removed first, so the beat runs once and not once for each removed dot.
				dots.setOnHierarchyChangeListener(null);
				activity.new MyTimerTask().run();
			}
		});
		activity.findViewById(R.id.layoutjiepaiqifenshu).performClick();
		// The signatures are offered in a popup window.
		View signatures = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		ArrayList<View> found = new ArrayList<View>();
		signatures.findViewsWithText(found, "3/4", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// A 3/4 bar has three dots.
		assertEquals(3, dots.getChildCount());
		assertEquals(1, played(R.raw.rhythm2)); // the second beat of the bar
	}
}

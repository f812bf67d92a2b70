package com.solbevik.lguitar.music.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in server in the tests of the guitar screens. */
public final class GuitarTestSupport {

	private GuitarTestSupport() {
	}

	/** Runs the main looper (answers, layout) until done holds; fails after about 10 s. */
	public static void waitUntil(String what, BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets requests without a visible answer (e.g. a state check) come back. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitUntil("a moment", () -> System.currentTimeMillis() > end);
	}

	/** The next activity the app started, waiting for it. */
	public static Intent nextStarted() {
		waitUntil("a started activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The data rows of a list (without its header and footer rows). */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps data row i of a list whose first rows are headers. */
	public static void tapRow(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}

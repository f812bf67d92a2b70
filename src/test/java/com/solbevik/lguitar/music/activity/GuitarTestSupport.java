package com.solbevik.lguitar.music.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in server in the tests of the guitar screens. */
public final class GuitarTestSupport {

	private GuitarTestSupport() {
	}

	/** Runs the main looper (answers, layout) until done holds; fails after about 10 s. */
	public static void waitUntil(String what, BooleanSupplier done) {
		// Each round advances the looper 20 ms and sleeps 20 ms of real time for background
		// answers, so 500 rounds give about 10 s.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is set again and waiting goes on.
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets requests without a visible answer (e.g. a state check) come back. */
	public static void settle() {
		// Half a second of real time, with the main looper running throughout.
		long end = System.currentTimeMillis() + 500;
		waitUntil("a moment", () -> System.currentTimeMillis() > end);
	}

	/** The next activity the app started, waiting for it. */
	public static Intent nextStarted() {
		// peek leaves the intent in place while waiting, and get then takes it off.
		waitUntil("a started activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The data rows of a list (without its header and footer rows). */
	public static int rows(ListView list) {
		// A list without an adapter has no rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps data row i of a list whose first rows are headers. */
	public static void tapRow(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// The adapter position, counting the headers, is passed both as position and as id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Until closed, the requests whose url holds a part fail as on a lost network (they go to a closed port). */
	public static final class LostNetwork extends ProxySelector implements AutoCloseable {
		/**
		 * Kept so that other urls still go direct and close() can restore it.
		 */
		private final ProxySelector direct = ProxySelector.getDefault();
		private final String part;
		private final Proxy closedPort;
		final AtomicInteger failed = new AtomicInteger();

		public LostNetwork(String part) throws IOException {
			this.part = part;
			// Port 0 picks a free port. Closing the socket frees it again, so connections to it
			// are refused.
			try (ServerSocket socket = new ServerSocket(0)) {
				closedPort = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket.getLocalPort()));
			}
			// The selector is the JVM-wide default for every thread until close(), so use it in
			// try-with-resources.
			ProxySelector.setDefault(this);
		}

		@Override
		public List<Proxy> select(URI uri) {
			// Matches anywhere in the whole url, including its query.
			return uri.toString().contains(part) ? Collections.singletonList(closedPort) : direct.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			// java.net calls this when connecting through the returned proxy fails. loadMore waits
			// on this count.
			failed.incrementAndGet();
		}

		@Override
		public void close() {
			ProxySelector.setDefault(direct);
		}

		/** Taps the list's load-more row and waits until the failed page has stopped the row. */
		public void loadMore(View list) {
			TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
			String normal = list.getContext().getString(R.string.tan8staff_xlistview_footer_hint_normal);
			// a load the list began by itself at its end is let finish first, so the tap asks once
			waitUntil("the load-more row to be idle", () -> normal.equals(hint.getText().toString()));
			// Only failures after this tap count.
			int before = failed.get();
			list.findViewById(R.id.xlistview_footer_content).performClick();
			waitUntil("the failed page to stop the load-more row", () -> failed.get() > before && normal.equals(hint.getText().toString()));
		}
	}
}

package com.solbevik.lguitar.music.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbevik.lguitar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paging of the score lists: one load-more per scroll to the end, none after the last page. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	XListView list;
	ArrayAdapter<String> adapter;
	int loads = 0;

	@Test
	public void loadsMoreOncePerScrollToTheEndAndStopsAfterTheLastPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		// Only load-more is under test, so pull-to-refresh stays off.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loads++;
			}
		});
		List<String> rows = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		activity.setContentView(list);
		settle();
		assertEquals("an empty list asks for nothing", 0, loads);

		addPage();
		// One header row sits before the data, which is why scrollTo adds the header count to each
		// position.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(0, loads);
		scrollTo(rows.size() - 1);
		assertEquals(1, loads);
		scrollTo(0);
		// Scrolling away and back before stopLoadMore must not ask again.
		scrollTo(rows.size() - 1);
		assertEquals("no second ask while the page loads", 1, loads);

		addPage();
		// stopLoadMore re-arms loading, so the next scroll to the end asks once more.
		list.stopLoadMore();
		scrollTo(rows.size() - 1);
		assertEquals(2, loads);

		list.noMoreToLoad();
		TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals(activity.getString(R.string.tan8staff_xlistview_footer_hint_nomore), hint.getText().toString());
		scrollTo(0);
		scrollTo(rows.size() - 1);
		// A footer click is another way to ask for more; after noMoreToLoad it must do nothing
		// either.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("nothing after the last page", 2, loads);
	}

	private void addPage() {
		int n = adapter.getCount();
		for (int i = 0; i < 30; i++) {
			adapter.add("song " + (n + i));
		}
		settle();
	}

	private void scrollTo(int row) {
		list.setSelection(row + list.getHeaderViewsCount());
		settle();
	}

	private void settle() {
		// Runs the layout and scroll callbacks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;

/**
 * The load-more row at the end of XListView and XListViewForWaterfall. Reaching the end asks for
 * the next page once; the next ask waits for stopLoad() and a new scroll to the end. A tap asks
 * at any time, which also retries a page whose request failed (callers stop the row then too).
 * Nothing is asked after noMore() until a page arrives again.
 */
final class XListViewFooter extends LinearLayout implements View.OnClickListener {

	private final View content;
	private final View progress;
	private final TextView hint;

	/**
	 * Starts disabled, with the row hidden, until setPullLoadEnable(true).
	 */
	private boolean loadEnabled = false;
	private boolean loading = false;
	private boolean noMore = false;
	private boolean atEnd = false;
	XListView.IXListViewListener listener;

	XListViewFooter(Context context) {
		super(context);
		// Inflated without a root and added with explicit params; the layout's own root params are
		// not used.
		View view = LayoutInflater.from(context).inflate(R.layout.tan8staff_xlistview_footer, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content = view.findViewById(R.id.xlistview_footer_content);
		progress = view.findViewById(R.id.xlistview_footer_progressbar);
		hint = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		// The listener is on content, which is GONE while disabled, so a disabled row takes no
		// taps.
		content.setOnClickListener(this);
		setLoadEnabled(false);
	}

	void setLoadEnabled(boolean enable) {
		loadEnabled = enable;
		content.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** The list tells where it is after each scroll or layout. */
	void setAtEnd(boolean end) {
		// Asks only on the step onto the end, never while a load runs. Many onScroll calls at the
		// end ask once.
		if (end && !atEnd && !loading) {
			load();
		}
		// Updated every time, so leaving the end and coming back asks again.
		atEnd = end;
	}

	@Override
	public void onClick(View v) {
		// A tap ignores the loading flag; a second tap can ask while a page is on its way.
		load();
	}

	private void load() {
		if (!loadEnabled || noMore || listener == null) {
			return;
		}
		loading = true;
		progress.setVisibility(View.VISIBLE);
		hint.setText(R.string.tan8staff_xlistview_header_hint_loading);
		listener.onLoadMore();
	}

	/** A page arrived (or the request ended): more may be asked again. */
	void stopLoad() {
		loading = false;
		// A page or an ended request also lifts noMore.
		noMore = false;
		progress.setVisibility(View.GONE);
		hint.setText(R.string.tan8staff_xlistview_footer_hint_normal);
	}

	void noMore() {
		loading = false;
		noMore = true;
		progress.setVisibility(View.GONE);
		hint.setText(R.string.tan8staff_xlistview_footer_hint_nomore);
	}
}

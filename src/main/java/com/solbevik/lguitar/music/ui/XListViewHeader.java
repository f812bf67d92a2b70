package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;

/**
 * The pull-to-refresh row at the top of XListView and XListViewForWaterfall: it grows while the
 * list is pulled down, and a pull past its full height starts a refresh.
 */
final class XListViewHeader extends LinearLayout {

	/** The finger moves this much farther than the header grows. */
	private static final float PULL_RATIO = 1.8f;

	private final View container;
	private final View progress;
	private final TextView hint;
	private final TextView time;
	private final int contentHeight;

	boolean enabled = true;
	boolean refreshing = false;
	XListView.IXListViewListener listener;

	XListViewHeader(Context context) {
		super(context);
		// The header's content sits at the bottom of the visible part as it grows.
		setGravity(Gravity.BOTTOM);
		container = LayoutInflater.from(context).inflate(R.layout.tan8staff_xlistview_header, null);
		// Starts at height 0, so nothing shows until a pull.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		progress = container.findViewById(R.id.xlistview_header_progressbar);
		hint = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
		time = (TextView) container.findViewById(R.id.xlistview_header_time);
		// The content view needs a fixed layout_height; wrap_content or match_parent give a
		// negative number here, and then any pull counts as far enough.
		contentHeight = container.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Never below 0, so pulling back up folds the header away and stops there.
		lp.height = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	/**
	 * The finger moved dy down (negative: up) while the list is at its top. Returns whether the
	 * header took the move.
	 */
	boolean pull(float dy) {
		// A folded header ignores upward moves, leaving them to the list. A running refresh
		// ignores all moves.
		if (!enabled || refreshing || (getVisibleHeight() == 0 && dy <= 0)) {
			return false;
		}
		// Example: dy 90 grows the header by 50px. The int cast drops moves under 1.8px.
		setVisibleHeight(getVisibleHeight() + (int) (dy / PULL_RATIO));
		hint.setText(getVisibleHeight() > contentHeight ? R.string.tan8staff_xlistview_header_hint_ready
				: R.string.tan8staff_xlistview_header_hint_normal);
		return true;
	}

	/** The finger is lifted: refresh when pulled far enough, else fold away. */
	void release() {
		// Lifting the finger with nothing pulled changes nothing, so every UP can call this.
		if (refreshing || getVisibleHeight() == 0) {
			return;
		}
		// Without a listener, a full pull folds away like a short one.
		if (getVisibleHeight() > contentHeight && listener != null) {
			refreshing = true;
			// Stays open at the content height until stopRefresh().
			setVisibleHeight(contentHeight);
			progress.setVisibility(View.VISIBLE);
			hint.setText(R.string.tan8staff_xlistview_header_hint_loading);
			listener.onRefresh();
		} else {
			setVisibleHeight(0);
		}
	}

	void stopRefresh() {
		refreshing = false;
		setVisibleHeight(0);
		progress.setVisibility(View.GONE);
		hint.setText(R.string.tan8staff_xlistview_header_hint_normal);
	}

	void setTime(String text) {
		// The label text comes first, then the given time.
		time.setText(getContext().getString(R.string.tan8staff_xlistview_header_last_time) + text);
	}
}

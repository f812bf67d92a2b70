/*
 * Adds the pull-to-refresh header and the load-more footer to the column view. The header is fed
 * from touch moves while the view is scrolled to its top, and the footer from checkEnd after every
 * scroll and layout.
 */
package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.solbevik.lguitar.music.ui.waterfall.PLA_AdapterView;

/**
 * The album waterfall: a multi-column list with XListView's refresh header (position 0, so item
 * positions start at 1) and load-more footer.
 */
public class XListViewForWaterfall extends PLA_AdapterView<ListAdapter> {

	/**
	 * Adds nothing, so the same listener serves both list types.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	private final XListViewHeader mHeaderView;
	private final XListViewFooter mFooterView;
	private float mLastY = -1;

	public XListViewForWaterfall(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		addFooterView(mFooterView);
	}

	public void setPullRefreshEnable(boolean enable) {
		mHeaderView.enabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterView.setLoadEnabled(enable);
	}

	public void setXListViewListener(IXListViewListener l) {
		mHeaderView.listener = l;
		mFooterView.listener = l;
	}

	public void stopRefresh() {
		mHeaderView.stopRefresh();
	}

	public void stopLoadMore() {
		mFooterView.stopLoad();
	}

	public void noMoreToLoad() {
		mFooterView.noMore();
	}

	/** At the end when the footer shows and there are items above it. */
	private void checkEnd() {
		View body = getChildAt(0);
		// Example: scrollY 900 plus height 800 is 1700, and a body of 1800 with a 100 px footer
		// also gives 1700, so the view counts as at the end once the footer starts to show.
		boolean end = getAdapter() != null && getAdapter().getCount() > 0 && body != null
				&& getScrollY() + getHeight() >= body.getHeight() - mFooterView.getHeight();
		mFooterView.setAtEnd(end);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkEnd();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Checking after layout too lets a page too short to scroll still ask for the next one.
		checkEnd();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getScrollY() == 0 && mHeaderView.pull(dy)) {
				// Consuming the move keeps the scroll view from scrolling while the header grows.
				return true;
			}
			break;
		default:
			mLastY = -1;
			mHeaderView.release();
			break;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Wraps a ListView so that a header view handles pull-to-refresh and a footer view handles
 * load-more, both reporting to the one IXListViewListener given to setXListViewListener. Touch
 * moves go to the header while the first row is visible, and every scroll goes to the footer,
 * which asks for more when the last row comes into view. Callers end each round with stopRefresh,
 * stopLoadMore or noMoreToLoad.
 */
package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh and load-more at the end. Its refresh header is the first row,
 * so item positions start at 1 (callers subtract it); the load-more row is the last.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private OnScrollListener mScrollListener;
	private boolean mFooterAdded = false;
	/**
	 * -1 means no down event has been seen in the current gesture.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		// The list listens to its own scrolls through super, since the override below only stores
		// the caller's listener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, at the first adapter, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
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

	/** The last page was empty: no more load-more until a page arrives again. */
	public void noMoreToLoad() {
		mFooterView.noMore();
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Counts data rows only. With one header, one footer and 10 items, totalItemCount is 12
		// and rows is 10. The end is reached once firstVisibleItem + visibleItemCount reaches 12,
		// and an empty list never counts as at the end.
		int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		mFooterView.setAtEnd(rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount);
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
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
			// Keeping the selection at row 0 holds the header in view while it grows.
			if (getFirstVisiblePosition() == 0 && mHeaderView.pull(dy)) {
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the pull, so the header either refreshes or folds
		// away.
		default:
			mLastY = -1;
			mHeaderView.release();
			break;
		}
		return super.onTouchEvent(ev);
	}
}

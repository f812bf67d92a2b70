/*
 * Lays the adapter's items into a fixed number of equal-width vertical columns inside one
 * scrolling body, which also holds header rows above and footer rows below. Any adapter change, a
 * new adapter or a change of width rebuilds every column from scratch through fillColumns. Clicks
 * on built items are turned into positions offset by the header count and handed to one
 * OnItemClickListener.
 */
package com.solbevik.lguitar.music.ui.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solbevik.lguitar.R;

/**
 * A scrolling multi-column ("waterfall") view of an adapter's items: each item goes under the
 * shortest column. Header rows sit above the columns and count in item positions; footer rows sit
 * below. Items are few (albums come a page of six at a time), so all are built, none recycled.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private final LinearLayout mBody;
	private final LinearLayout mColumns;
	/**
	 * Also the index where the next header goes, just above the columns.
	 */
	private int mHeaderCount = 0;
	private T mAdapter;
	private OnItemClickListener mOnItemClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBody = new LinearLayout(context);
		mBody.setOrientation(LinearLayout.VERTICAL);
		mColumns = new LinearLayout(context);
		// Each column gets width 0 and weight 1, so all share the row width equally.
		int count = context.getResources().getInteger(R.integer.waterfall_columns);
		for (int i = 0; i < count; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			mColumns.addView(column, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		mBody.addView(mColumns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addHeaderView(View v) {
		// Inserting at mHeaderCount keeps headers in the order added and always above the columns.
		mBody.addView(v, mHeaderCount++, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addFooterView(View v) {
		mBody.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public int getHeaderViewsCount() {
		return mHeaderCount;
	}

	public T getAdapter() {
		return mAdapter;
	}

	public void setAdapter(T adapter) {
		// Unregistering stops the old adapter from rebuilding the columns after it is replaced.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fillColumns();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	/** Rebuilds the columns from the adapter, each item under the then shortest column. */
	private void fillColumns() {
		int columns = mColumns.getChildCount();
		for (int c = 0; c < columns; c++) {
			((LinearLayout) mColumns.getChildAt(c)).removeAllViews();
		}
		if (mAdapter == null) {
			return;
		}
		// For example, 720 px over two columns gives 360 px each; before the first layout the
		// width is 0.
		int width = mColumns.getWidth() / columns;
		int[] heights = new int[columns];
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Picks the shortest column, with the lowest index on ties: heights [300, 250] send
			// the item to column 1.
			int c = 0;
			for (int k = 1; k < columns; k++) {
				if (heights[k] < heights[c]) {
					c = k;
				}
			}
			LinearLayout column = (LinearLayout) mColumns.getChildAt(c);
			// No convertView is passed, so every item view is created anew.
			View item = mAdapter.getView(i, null, column);
			// With one header, item 0 reports position 1.
			final int position = i + mHeaderCount;
			final long id = mAdapter.getItemId(i);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, id);
				}
			});
			column.addView(item);
			if (width > 0) {
				// An exact column width with an unspecified height gives the item's natural height
				// for balancing.
				item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[c] += item.getMeasuredHeight();
			} else {
				// Not laid out yet: deal the items in turn; onSizeChanged builds them again.
				heights[c]++;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw && mAdapter != null) {
			// Posting runs the rebuild after the current layout pass, once the columns have their
			// new width.
			post(new Runnable() {
				@Override
				public void run() {
					fillColumns();
				}
			});
		}
	}
}

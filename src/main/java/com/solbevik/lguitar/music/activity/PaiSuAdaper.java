/*
 * Feeds a popup ListView with plain strings, drawing the row at selectIndex in the highlight
 * colour and every other row in the normal text colour. Callers move the highlight with
 * setSelectIndex and then call notifyDataSetChanged.
 */
package com.solbevik.lguitar.music.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevik.lguitar.R;

import java.util.List;

class PaiSuAdaper extends BaseAdapter {
	private List<String> list;
	private Context mb_context;
	/**
	 * Row to highlight; a value outside the list highlights no row.
	 */
	private int selectIndex;
	final GuiToolJiePaiActivity activity;

	public PaiSuAdaper(final GuiToolJiePaiActivity guitoolactivity, List<String> list,
			Context context, int selectIndex) {
		this.activity = guitoolactivity;
		this.list = list;
		this.mb_context = context;
		this.selectIndex = selectIndex;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row through its ViewHolder tag and inflates a new one only when none is
	 * given; the colour is set in both branches so a reused row never keeps an old highlight.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mb_context,
					R.layout.item_dialog_datetimedefine, null);
			holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		}
		holder.text1.setText(list.get(position));
		if (position == selectIndex) {
			holder.text1.setTextColor(activity.getResources().getColor(R.color.common_text_green));
		} else {
			holder.text1.setTextColor(activity.getResources().getColor(R.color.common_text));
		}
		return convertView;
	}

	/**
	 * Does not redraw by itself; the list changes only after notifyDataSetChanged.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
}

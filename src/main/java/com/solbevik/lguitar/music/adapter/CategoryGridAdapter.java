/*
 * Feeds a grid with one tag label per category entry, choosing a tablet or phone cell layout once
 * at construction. Cells are recycled through a holder kept in the view tag, and the first cell
 * can get a tinted background to set it apart from the rest.
 */
package com.solbevik.lguitar.music.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.CategoryEntity.CategoryForJEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

	private List<CategoryForJEntity> items;
	private Context context;
	/**
	 * When true, position 0 gets the tinted background; the two-argument constructor always leaves
	 * it false.
	 */
	private boolean isFirst;
	/**
	 * Computed once, so every cell this adapter inflates, and every recycled view it reuses, has
	 * the layout chosen here.
	 */
	private boolean isPad;

	public CategoryGridAdapter(List<CategoryForJEntity> items, Context context) {
		this.items = items;
		this.context = context;
		isFirst = false;
		isPad = Constants.isPad(context);
	}

	public CategoryGridAdapter(List<CategoryForJEntity> items,
			Context context, boolean isFirst) {
		this.items = items;
		this.context = context;
		this.isFirst = isFirst;
		isPad = Constants.isPad(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryForJEntity item = items.get(position);
		
		CategoryGridViewHolder holder;
		
		if (convertView != null) {
			holder = (CategoryGridViewHolder) convertView.getTag();
		} else {
			// The choice matters only when inflating; a recycled view already has the layout
			// picked when it was first made.
			if (isPad) {
				convertView = View.inflate(context, R.layout.item_category_pad, null);
			} else {
				convertView = View.inflate(context, R.layout.item_category, null);
			}
			holder = new CategoryGridViewHolder();
			holder.lblTagItemCategory = (TextView) convertView.findViewById(R.id.lblTagItemCategory);
			convertView.setTag(holder);
		}
		
		// Every other cell gets the layout's own background back, so a recycled view that first
		// held position 0 does not keep the tint.
		if (isFirst && position == 0) {
			// Example: with isFirst true, position 0 shows transparent_black_30p and positions 1,
			// 2 and on show category_item_bg; with isFirst false all positions show
			// category_item_bg.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent_black_30p));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.category_item_bg));
		}
		
		// The tag is passed through TextUtil.ObjectToString before it is set on the label.
		holder.lblTagItemCategory.setText(TextUtil.ObjectToString(item.getTag()));
		return convertView;
	}

}

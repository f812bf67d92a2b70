/*
 * Gives list adapters a base that handles counting, item lookup and view recycling, leaving
 * subclasses only to build a view in newView() and fill it in bindView(). A null list reads as
 * empty.
 */
package com.solbevik.lguitar.music.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单的ListAdapter
 * <p>
 * 封装 List,核心是 newView(),bindView()<br>
 * 对数据集合(List), convertView 进行封装<br>
 * 实现新存的创建和绑定:newView(),bindView
 * </p>
 */
public abstract class SimpleListAdapter extends BaseAdapter {

	protected List<?> list;

	public SimpleListAdapter() {
		super();
	}

	public SimpleListAdapter(List<?> list) {
		this.list = list;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A non-null list still throws for a position outside its range.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// newView runs only when there is no recycled view, but bindView runs every time, so it
		// must set every field a reused view could still show.
		if (convertView == null) {
			convertView = newView();
		}
		bindView(convertView, position);
		return convertView;
	}

	/**
	 * 创建新视图
	 * 
	 * @return convertView
	 */
	protected abstract View newView();

	/**
	 * 绑定数据视图
	 * 
	 * @param convertView
	 * @param position
	 */
	protected abstract void bindView(View convertView, int position);
}

/*
 * Lists teaching lessons, each row showing a running number, the lesson name and its title. Rows
 * are inflated once and then recycled with their holder from the view tag, and every call rewrites
 * all three labels.
 */
package com.solbevik.lguitar.music.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.ToolTeachEntity;

import java.util.List;

public class ToolTeachMaterialAdapter extends BaseAdapter {

	/**
	 * Must not be null, since getCount calls size() on it directly.
	 */
	private List<ToolTeachEntity> items;
	private Context context;

	public ToolTeachMaterialAdapter(List<ToolTeachEntity> items,
			Context context) {
		this.items = items;
		this.context = context;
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
		ToolTeachEntity item = items.get(position);
		
		ToolTeachMaterialViewHolder holder;
		
		if (convertView != null) {
			holder = (ToolTeachMaterialViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_toolteach_material, null);
			holder = new ToolTeachMaterialViewHolder();
			holder.lblItemToolTeachTitle = (TextView) convertView.findViewById(R.id.lblItemToolTeachTitle);
			holder.lblItemToolTeachContent = (TextView) convertView.findViewById(R.id.lblItemToolTeachContent);
			holder.lblItemToolTeachCount = (TextView) convertView.findViewById(R.id.lblItemToolTeachCount);
			convertView.setTag(holder);
		}
		// The number is 1-based and comes from the position, not the entity: position 0 shows "1"
		// and position 4 shows "5"; the int addition runs before the string concatenation.
		holder.lblItemToolTeachCount.setText(position + 1 + "");
		holder.lblItemToolTeachTitle.setText(item.getLesson_name());
		holder.lblItemToolTeachContent.setText(item.getLesson_title());
		
		return convertView;
	}

}

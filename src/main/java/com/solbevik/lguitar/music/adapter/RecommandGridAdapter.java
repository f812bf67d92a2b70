/*
 * Feeds a grid with one cell per recommended entry, showing its title, singer and picture. A
 * recycled view brings back its holder from the tag, so child views are looked up only when a new
 * cell is inflated, and each call then rebinds all three fields.
 */
package com.solbevik.lguitar.music.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.RecommandEntity.RecommandListForJEntity;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.List;

public class RecommandGridAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read live by getCount and getView, so later changes show only after
	 * the adapter is told the data changed.
	 */
	private List<RecommandListForJEntity> items;
	private Context context;
	private boolean isShowMore = false;

	public RecommandGridAdapter(List<RecommandListForJEntity> items,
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
		RecommandListForJEntity item = items.get(position);
		
		RecommandGridViewHolder holder;
		
		if (convertView != null) {
			holder = (RecommandGridViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_music, null);
			holder = new RecommandGridViewHolder();
			holder.lblMusicItemGrvRecommand = (TextView) convertView.findViewById(R.id.lblMusicItemGrvRecommand);
			// Unlike the artist grid on the same layout, the author label stays visible here and
			// carries the singer.
			holder.lblAuthorItemGrvRecommand = (TextView) convertView.findViewById(R.id.lblAuthorItemGrvRecommand);
			holder.imgItemGrvRecommand = (ImageView) convertView.findViewById(R.id.imgItemGrvRecommand);
			convertView.setTag(holder);
		}
		holder.lblMusicItemGrvRecommand.setText(item.getTitle());
		holder.lblAuthorItemGrvRecommand.setText(item.getSinger());
		// Rebinding the image on every call gives a recycled cell this position's picture instead
		// of the one it last held.
		new ImageLoader(context).DisplayImage(TextUtil.ObjectToBitmapString(item.getImg()), holder.imgItemGrvRecommand);

		return convertView;
	}

	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

}

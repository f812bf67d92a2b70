/*
 * Feeds a grid with one cell per artist recommendation entry, showing the singer's name and a
 * picture. A recycled cell brings back its holder from the view tag, so child views are looked up
 * only when a new cell is inflated.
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
import com.solbevik.lguitar.music.model.ArtistGroupRecommandEntity.ArtistGroupRecommandListEntity;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.List;

public class ArtistRecommandGridAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read on every getCount and getView call, so the grid shows later
	 * changes only after the adapter is told the data changed.
	 */
	private List<ArtistGroupRecommandListEntity> items;
	private Context context;
	private boolean isShowMore = false;

	public ArtistRecommandGridAdapter(
			List<ArtistGroupRecommandListEntity> items, Context context) {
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
		ArtistGroupRecommandListEntity item = items.get(position);
		
		ArtistRecommandGridViewHolder holder;
		
		if (convertView != null) {
			holder = (ArtistRecommandGridViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_music, null);
			holder = new ArtistRecommandGridViewHolder();
			holder.lblMusicItemGrvRecommand = (TextView) convertView.findViewById(R.id.lblMusicItemGrvRecommand);
			holder.lblAuthorItemGrvRecommand = (TextView) convertView.findViewById(R.id.lblAuthorItemGrvRecommand);
			// Only the singer is shown, so the author label is hidden once at inflation; a
			// recycled view keeps it hidden because nothing here shows it again.
			holder.lblAuthorItemGrvRecommand.setVisibility(View.GONE);
			holder.imgItemGrvRecommand = (ImageView) convertView.findViewById(R.id.imgItemGrvRecommand);
			convertView.setTag(holder);
		}
		// The singer goes into the label that RecommandGridAdapter uses for the title, since this
		// cell has no other visible text.
		holder.lblMusicItemGrvRecommand.setText(item.getSinger());
		// The image is rebound on every call, so a recycled cell gets this position's picture and
		// not the one it last held.
		new ImageLoader(context).DisplayImage(TextUtil.ObjectToBitmapString(item.getImg()), holder.imgItemGrvRecommand);

		return convertView;
	}

	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

}

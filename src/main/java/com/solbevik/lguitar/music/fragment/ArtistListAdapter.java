/*
 * Supplies the rows of the artist list in GTMusicianListFragment. newView inflates one row and
 * keeps its photo, title and count views in an ArtistListViewHolder set as the view's tag.
 * bindView reads that tag back and fills the row from the fragment's mList, imageLoader and
 * resources. The adapter keeps no artist data of its own here, so the fragment's mb_context and
 * imageLoader must be set before the first row is made.
 */
package com.solbevik.lguitar.music.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.ArtistEntity;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

//adapter
 class ArtistListAdapter extends SimpleListAdapter {
	final GTMusicianListFragment fragment;

	ArtistListAdapter(GTMusicianListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected View newView() {
		View convertView = View.inflate(fragment.mb_context,
				R.layout.item_list_fragment_rsz_artist, null);
		ArtistListViewHolder holder = new ArtistListViewHolder(fragment);
		holder.artist_photo_iv = (ImageView) convertView
				.findViewById(R.id.artist_photo_iv);
		holder.artist_title_tv = (TextView) convertView
				.findViewById(R.id.title_tv);
		holder.artist_musiccount_tv = (TextView) convertView
				.findViewById(R.id.subtitle_tv);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void bindView(View convertView, int i) {
		// An index outside mList leaves the row with whatever it showed before.
		if (fragment.mList != null && i >= 0 && i < fragment.mList.size()) {
			// Row i = 0 is titled "1. " plus the singer, so the numbering starts at one.
			ArtistEntity artistEntity = fragment.mList.get(i);
			ArtistListViewHolder holder = (ArtistListViewHolder) convertView.getTag();
			// 加载图片
			String url = TextUtil
					.ObjectToBitmapString(artistEntity.getTitlepic());
			fragment.imageLoader.DisplayImage(url, holder.artist_photo_iv, R.drawable.default_music_cy);
			// 设置音乐人名字
			holder.artist_title_tv.setText((i + 1) + ". "
					+ TextUtil.ObjectToString(artistEntity.getSinger()));
			// 设置作品数
			String musicWorks = String
					.format(fragment.getResources().getString(
							R.string.artist_music_format),
							TextUtil.ObjectToString(artistEntity
									.getMusiccount()));
			holder.artist_musiccount_tv.setText(musicWorks);
		}
	}
}

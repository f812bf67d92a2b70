/*
 * Builds and fills the rows of the artist track list. newView inflates a row and caches its child
 * views in an ArtistViewHolder stored as the tag. bindView reads the tag back and fills it from
 * ArtistActivity.mList at the given index. Each row's content button opens MusicListDetailActivity
 * for that row's track.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

//艺人曲目列表的Adapter
class ArtistMusicListAdapter extends SimpleListAdapter {
	final ArtistActivity activity;

	ArtistMusicListAdapter(ArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void bindView(View v, int Position) {
		// Reads the activity's mList directly rather than the adapter's own list. An out-of-range
		// position leaves the recycled row as it was.
		if (Position < 0 || Position >= activity.mList.size()) {
			return;
		}
		final MusicianMusicEntity entity = activity.mList.get(Position);
		ArtistViewHolder holder = (ArtistViewHolder) v.getTag();
		// Shows a one-based number: position 0 reads "1".
		holder.artist_title_number.setText(String.valueOf(Position+1));
		holder.music_title_tv.setText(TextUtil.ObjectToString(entity.getTitle()));
		holder.music_author_tv.setText(TextUtil.ObjectToString(entity.getSinger()));
		holder.music_trackcount_tv.setText(TextUtil.ObjectToString(entity.getTrackCount()));
		// A new listener is set on every bind, so a recycled row opens the track it now shows.
		holder.music_content_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity.mContext, MusicListDetailActivity.class);
				intent.putExtra("item", entity);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	protected View newView() {
		View v = View.inflate(activity.mContext, R.layout.listview_item_artist_music, null);
		ArtistViewHolder holder = new ArtistViewHolder(activity);
		holder.artist_title_number = (TextView) v.findViewById(R.id.artist_title_number);
		holder.music_title_tv = (TextView) v.findViewById(R.id.music_artist_title);
		holder.music_author_tv = (TextView) v.findViewById(R.id.music_author_tv);
		holder.music_trackcount_tv = (TextView) v.findViewById(R.id.music_trackcount_tv);
		holder.music_content_btn = (ImageView) v.findViewById(R.id.music_content_image);
		v.setTag(holder);
		return v;
	}
}

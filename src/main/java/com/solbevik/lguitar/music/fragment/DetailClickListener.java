/*
 * Opens the detail screen for one category entry. On click it copies the entry's fields into a new
 * MusicianMusicEntity and passes that as the "item" extra to MusicListDetailActivity, started from
 * the adapter's fragment.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Intent;
import android.view.View;

import com.solbevik.lguitar.music.activity.MusicListDetailActivity;
import com.solbevik.lguitar.music.model.CategoryMusicEntity;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;

class DetailClickListener implements View.OnClickListener {

	final CategoryMusicAdapter adapter;
	private final CategoryMusicEntity.CategoryMusicListEntity entity;

	DetailClickListener(CategoryMusicAdapter adapter,CategoryMusicEntity.CategoryMusicListEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {

		// Unlike the fragment's row tap, this copy also carries collect count and status, views,
		// and the preview image as titlepic.
		MusicianMusicEntity item = new MusicianMusicEntity();
		item.setCollects(entity.getCollects());
		item.setCollectStatus(entity.getCollect_status());
		item.setId(entity.getId());
		item.setSinger(entity.getSinger());
		item.setTitle(entity.getTitle());
		item.setTrackCount(entity.getTrackcount());
		item.setViews(entity.getViews());
		item.setTitlepic(entity.getPreviewimage());
		
		Intent intent = new Intent(adapter.fragment.mb_context,
				MusicListDetailActivity.class);
		intent.putExtra("item", item);
		adapter.fragment.startActivity(intent);
	}
}

/*
 * Receives each artist track-page response. A first page replaces mList, later pages are appended,
 * and then the adapter and list indicators are updated.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.List;

//艺人曲目列表请求的监听
class ArtistQueryListListener extends AccessNetListenerAdapter {
	final ArtistActivity activity;

	public ArtistQueryListListener(ArtistActivity activity) {
		super("devuser", activity.mContext);
		this.activity = activity;
	}

	public void onPostExecute(ReturnResult result) {
		super.onPostExecute(result);
		// mList is null only right after refreshData reset it, so this result is page 0.
		if (activity.mList == null) {
			activity.mList = (List<MusicianMusicEntity>) result.getList();
		} else {
			// An empty later page marks the end and returns before the adapter update and onLoad.
			if (result.getList().size() == 0) {
				activity.noMoreToLoad();
				return;
			}
			activity.mList.addAll((List<MusicianMusicEntity>) result.getList());
		}
		activity.mAdapter.setList(activity.mList);
		activity.mAdapter.notifyDataSetChanged();
		activity.onLoad();
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onFailure() {
		super.onFailure();
		// The failed page is asked for again by the next load-more.
		if (activity.curPage > 0) {
			activity.curPage--;
		}
		activity.onLoad();
	}
}

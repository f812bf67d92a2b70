package com.solbevik.lguitar.music.fragment;

import android.view.View;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.ArtistEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.List;

/**
 * 音乐人详情监听
 */
class QueryArtistListListener extends AccessNetListenerAdapter {
	GTMusicianListFragment fragment;

	public QueryArtistListListener(GTMusicianListFragment fragment) {
		super("fanrui", fragment.mb_context);
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute() {
		// On a first page the list is hidden until the result arrives, so the old category's rows
		// are not shown in the meantime.
		if (fragment.curPage == 0) { // 如果是第一页
			fragment.mb_lstFragmentGtMusicianMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPostExecute(ReturnResult result) {
		super.onPostExecute(result);
		fragment.mb_lstFragmentGtMusicianMessage.setVisibility(View.VISIBLE);
		if (fragment.mList == null) {
			fragment.mList = (List<ArtistEntity>) result.getList();
		} else {
			 // An empty page marks the end of the data and returns before onLoad; the adapter is
			 // still told, as refreshData may have emptied its list.
			 if (result.getList().size() == 0){
				fragment.noMoreToLoad();
				fragment.mb_musicianAdapter.notifyDataSetChanged();
				return;
			}else{
				fragment.mList.addAll((List<ArtistEntity>) result.getList());
			}
		}
		fragment.mb_musicianAdapter.setList(fragment.mList);
		// Page 0 resets the adapter, which scrolls back to the top; later pages only notify so the
		// scroll position stays.
		if (fragment.curPage == 0) {
			fragment.mb_lstFragmentGtMusicianMessage
					.setAdapter(fragment.mb_musicianAdapter);
		} else {
			fragment.mb_musicianAdapter.notifyDataSetChanged();
		}
		fragment.onLoad();
		if(fragment.curPage == 0) {
			fragment.netSuccess();
		}
	}

	@Override
	public void onFailure() {
		super.onFailure();
		// Only a first-page failure shows the error state; a failed load-more leaves the rows
		// already loaded, and the next load-more asks for the failed page again.
		if(fragment.curPage == 0) {
			fragment.netError();
		}
		if(fragment.curPage > 0) {
			fragment.curPage--;
		}
		fragment.onLoad();
	}
}

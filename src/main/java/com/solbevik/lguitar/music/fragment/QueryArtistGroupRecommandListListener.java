/*
 * Handles the reply to GTMusicianListFragment.getRecommand. When a parsed entity arrives, it
 * clears the header grid and rebuilds it from the recommended singers. A pad gets 2 rows of 4
 * cells; any other device gets 2 rows of 3.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.ArtistGroupRecommandEntity;
import com.solbevik.lguitar.music.model.ArtistGroupRecommandEntity.ArtistGroupRecommandListEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.List;

/**
 * 音乐人大类监听
 */
class QueryArtistGroupRecommandListListener extends
		AccessNetListenerAdapter {
	GTMusicianListFragment fragment;

	public QueryArtistGroupRecommandListListener(
			GTMusicianListFragment fragment) {
		super("fanrui",fragment.mb_context);
		this.fragment = fragment;
	}
	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(ReturnResult result) {
		super.onPostExecute(result);
		if(result.getEntity()!=null){
			List<ArtistGroupRecommandListEntity> mGroupDetailList = ((ArtistGroupRecommandEntity)result.getEntity()).getData();
			// Clearing first keeps each category switch from stacking new rows under the old ones;
			// a null entity leaves the previous grid as it was.
			fragment.mb_layoutFragmentGtMusicianCoverGrid.removeAllViews();
			if(Constants.isPad(fragment.mb_context)){
				fragment.addListView(mGroupDetailList,2,4);
			}else{
				fragment.addListView(mGroupDetailList,2,3);
			}
		}
	}

}

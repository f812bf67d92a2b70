package com.solbevik.lguitar.music.activity;

import android.view.View;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.AlbumContentEntity;
import com.solbevik.lguitar.music.model.AlbumContentEntity.AlbumContentListEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.List;

/**
 * Receives one page of album content and merges it into the activity's list.
 */
class GTMusicListActivity$AlbumContentListListener extends AccessNetListenerAdapter {
    final GTMusicListActivity activity;

    public GTMusicListActivity$AlbumContentListListener(GTMusicListActivity activity) {
        super("devuser", activity);
        this.activity = activity;
    }

    @Override
    public void onPostExecute(ReturnResult result) {
        super.onPostExecute(result);

        activity.mb_lstActivityGtMusicMessage.setVisibility(View.VISIBLE);

        AlbumContentEntity entity = (AlbumContentEntity) result.getEntity();
        List<AlbumContentEntity.AlbumContentListEntity> moreList = entity.getData();

        // The field starts non-null and is never set to null here, so pages are normally appended
        // in the else branch.
        if (null == activity.mb_albumContentList) {
            activity.mb_albumContentList = moreList;
        } else {
            // An empty page means the end of the list. It returns before onLoad and leaves the
            // adapter unchanged.
            if (moreList.size() == 0) {
                activity.noMoreToLoad();
                return;
            }
            activity.mb_albumContentList.addAll(moreList);
        }
        activity.mb_musicianAdapter.setList(activity.mb_albumContentList);
        activity.mb_musicianAdapter.notifyDataSetChanged();
        activity.onLoad();
    }

    @Override
    public void onPreExecute() {
        // Hides the list only while the first page loads, so rows already shown stay visible
        // during load-more.
        if (activity.curPage == 0) {
            activity.mb_lstActivityGtMusicMessage.setVisibility(View.GONE);
        }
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

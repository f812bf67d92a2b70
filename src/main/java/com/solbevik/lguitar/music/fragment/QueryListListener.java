/*
 * Receives album pages for GTMusicFragment. The first reply after a refresh replaces mb_albumList,
 * and later replies are appended. An empty later page only calls noMoreToLoad. Every other
 * success, and every failure, stops both of the list's indicators.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.MusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

class QueryListListener extends AccessNetListenerAdapter {

    final GTMusicFragment fragment;

    public QueryListListener(GTMusicFragment fragment) {
        super("fanrui", fragment.mb_context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        // Only a failed first page shows the reload view; later page failures leave the loaded
        // albums visible, and the next load-more asks for the failed page again.
        if (fragment.curPage == 0) {
            // 如果第一次，网络失败，显示重新加载
            fragment.netError();
        }
        if (fragment.curPage > 0) {
            fragment.curPage--;
        }
        fragment.mb_lstFragmentGtMusic.stopRefresh();
        fragment.mb_lstFragmentGtMusic.stopLoadMore();
    }

    @Override
    public void onPostExecute(ReturnResult retResult) {
        super.onPostExecute(retResult);
        MusicEntity musicEntity = (MusicEntity) retResult.getEntity();
        // An empty list means a refresh just cleared it, so the reply's list object becomes the
        // one the adapter reads through the fragment.
        if (fragment.mb_albumList.size() == 0) {
            // 如果是第一次访问数据
            fragment.mb_albumList = musicEntity.getData();
        } else {
            // Returns before notifying the adapter, so an empty page changes nothing on screen and
            // only ends loading.
            if (musicEntity.getData().size() == 0) {
                fragment.mb_lstFragmentGtMusic.noMoreToLoad();
                return;
            }
            fragment.mb_albumList.addAll(musicEntity.getData());
        }

        fragment.mAdapter.notifyDataSetChanged();

        fragment.mb_lstFragmentGtMusic.stopRefresh();
        fragment.mb_lstFragmentGtMusic.stopLoadMore();
        // Only the first page clears the error state, matching onFailure, which shows it only for
        // page 0.
        if (fragment.curPage == 0) {
            fragment.netSuccess();
        }
    }

    @Override
    public void onPreExecute() {
    }
}

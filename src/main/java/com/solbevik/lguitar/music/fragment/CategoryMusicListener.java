package com.solbevik.lguitar.music.fragment;

import android.view.View;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.CategoryMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.List;

/**
 * Handles the result of one category page request and merges it into the fragment's list.
 */
class CategoryMusicListener extends AccessNetListenerAdapter {
    final GTCategoryListFragment fragment;

    public CategoryMusicListener(GTCategoryListFragment fragment) {
        super("fanrui", fragment.mb_context);
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        // On a first page the list is hidden until the result comes in.
        if (fragment.curPage == 0) {
            fragment.mb_lstFragmentGtMusicianMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostExecute(ReturnResult result) {
        super.onPostExecute(result);
        fragment.mb_lstFragmentGtMusicianMessage.setVisibility(View.VISIBLE);
        CategoryMusicEntity entity = (CategoryMusicEntity) result.getEntity();
        List<CategoryMusicEntity.CategoryMusicListEntity> list = entity.getData();
        if (fragment.mList == null) {
            fragment.mList = list;
        } else {
            // An empty page ends paging and returns before onLoad; the adapter is still told, as
            // refreshData may have emptied its list.
            if(list.size()==0){//当前没有数据了
                fragment.noMoreToLoad();
                fragment.mb_musicianAdapter.notifyDataSetChanged();
                return;
            }
            // Pages are appended in order; a refresh has already cleared mList in refreshData.
            fragment.mList.addAll(list);
        }
        fragment.mb_musicianAdapter.setList(fragment.mList);
        // A first page sets the adapter again, which puts the list back at the top; later pages
        // only notify the adapter, so the scroll position stays.
        if (fragment.curPage == 0) {
            fragment.netSuccess();
            fragment.mb_lstFragmentGtMusicianMessage.setAdapter(fragment.mb_musicianAdapter);
        } else {
            fragment.mb_musicianAdapter.notifyDataSetChanged();
        }
        fragment.onLoad();

    }

    @Override
    public void onFailure() {
        super.onFailure();
        // Only a failed first page shows the error state; a failed later page leaves the rows
        // already shown, and the next load-more asks for it again.
        if(fragment.curPage==0){
            fragment.netError();
        }
        if(fragment.curPage>0){
            fragment.curPage--;
        }
        fragment.onLoad();
    }
}

/*
 * Handles the outcome of the ranking request for GTRankFragment. On failure it reports a network
 * error. On success it stores the parsed ranking lists in the fragment, builds the views and then
 * reports success.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.RankEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

class GetRankListListener extends AccessNetListenerAdapter {
    final GTRankFragment fragment;

    public GetRankListListener(GTRankFragment fragment) {
        super("mingyu", fragment.mb_context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        fragment.netError();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(ReturnResult result) {
        super.onPostExecute(result);
        RankEntity rankEntity = (RankEntity) result.getEntity();
        // setRankView() iterates over these lists, so they must be assigned before it is called.
        fragment.rankListEntities = rankEntity.getData();
        fragment.setRankView();
        fragment.netSuccess();
    }
}

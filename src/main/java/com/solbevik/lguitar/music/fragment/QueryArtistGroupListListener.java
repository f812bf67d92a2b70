/*
 * Turns the artist-group reply into a column of clickable artist rows in GTMusicianFragment and,
 * on tablets, drives the side pane. Groups and their artists are walked in order. The first row of
 * each group gets a 30px top margin that sets the groups apart, and the very first row overall
 * becomes the default selection held in lastViewLeft. A tap sends the artist to the side pane on
 * tablets or to GTMusicianListActivity on phones, then moves the highlight from lastViewLeft to
 * the tapped row. A null entity ends the callback before netSuccess.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.GTMusicianListActivity;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.ConInfoEntity;
import com.solbevik.lguitar.music.model.ConInfoListEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.List;

class QueryArtistGroupListListener extends AccessNetListenerAdapter {

    final GTMusicianFragment fragment;

    public QueryArtistGroupListListener(GTMusicianFragment fragment) {
        super("fanrui", fragment.mb_context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        // On failure the rows already in the column stay as they are, and the fragment shows its
        // error state.
        fragment.netError();
    }

    @Override
    public void onPostExecute(ReturnResult retResult) {
        super.onPostExecute(retResult);
        if(retResult.getEntity() == null){
            return;
        }
        fragment.netSuccess();
        ConInfoListEntity conInfoListEntity = (ConInfoListEntity) retResult.getEntity();

        // Kept on the fragment so the tablet branch below can pick the first artist; each reply
        // replaces the previous list.
        fragment.mb_coninfEntity = conInfoListEntity.getAg();
        for (int i = 0; i < fragment.mb_coninfEntity.size(); i++) {

            List<ConInfoEntity> coninfEntityls = fragment.mb_coninfEntity
                    .get(i).getList();
            for (int j = 0; j < coninfEntityls.size(); j++) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels: a group of three artists gets top margins of 30, 0
                // and 0.
                if (j == 0) {
                    // 如果是每个分组中的第一个
                    params.setMargins(5, 30, 0, 0);
                } else {
                    params.setMargins(5, 0, 0, 0);
                }
                final View artistView = LayoutInflater.from(fragment.mb_context).inflate(
                        R.layout.gt_musician_left_musician_list_item, null);
                final TextView artist = (TextView) artistView
                        .findViewById(R.id.lsMusician);
                artist.setPadding(20, 0, 0, 0);
                final ConInfoEntity conInfoEntity = coninfEntityls.get(j);
                artist.setText(conInfoEntity.getName());
                fragment.mb_layoutFragmentGTMusician.addView(artistView, params);
                final View tempView = artistView;
                artistView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fragment.isPad) {
                            // 如果是平板电脑
                            fragment.gtMusicianListFragment
                                    .musicianClick(conInfoEntity);
                        } else {
                            Intent intent = new Intent(fragment.mb_context,
                                    GTMusicianListActivity.class);
                            intent.putExtra("item", conInfoEntity);
                            fragment.startActivity(intent);
                        }
                        // lastViewLeft is set by the first row during this same pass, so the first
                        // tap always has a previous row to clear.
                        fragment.lastViewLeft.setBackgroundColor(Color.TRANSPARENT);
                        tempView.setBackgroundColor(fragment.getResources().getColor(
                                R.color.title_bg));
                        fragment.lastViewLeft = tempView;
                    }
                });
                // lastViewLeft is set even when detached, but the colour is only applied while
                // attached, because getResources needs an attached fragment.
                if (i == 0 && j == 0) {
                    // 默认选中第一个
                    fragment.lastViewLeft = artistView;
                    if(fragment.isAdded()){
                        artistView.setBackgroundColor(fragment.getResources().getColor(
                                R.color.title_bg));
                    }
                }
            }
        }
        // A fragment the user has already left has no child fragment manager to show the pane in.
        if (fragment.isPad && fragment.isAdded()) {
            // 如果是平板电脑
            if (!fragment.gtMusicianListFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(R.id.layoutFragmentGtMusicianCover,
                        fragment.gtMusicianListFragment);
                fragmentTransaction.commit();
            }
            // Opens the first group's first artist in the pane, the same row highlighted as the
            // default above.
            fragment.gtMusicianListFragment.musicianClick(fragment.mb_coninfEntity.get(0)
                    .getList().get(0));
        }
    }

    @Override
    public void onPreExecute() {
    }

}

/*
 * Lists artist groups from the network in a left column and, on tablets, shows the chosen artist
 * beside it in an embedded GTMusicianListFragment. init(View) adjusts the layout for phones and
 * then requests the groups. QueryArtistGroupListListener fills mb_layoutFragmentGTMusician with
 * one row per artist and tracks the highlighted row in lastViewLeft. setRefresh empties the column
 * before asking again.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.ConInfoEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.ArtistGroupListParser;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;

import java.util.List;

public class GTMusicianFragment extends BaseBGFragment {

    GTMusicianListFragment gtMusicianListFragment;
    List<ConInfoEntity> mb_coninfEntity;
    View lastViewLeft;
    private View rootView;
    boolean isPad;
    LinearLayout mb_layoutFragmentGTMusician;
    private LinearLayout mb_layoutFragmentGtMusicianCover;
    Context mb_context;

    private void init(View v) {
        mb_layoutFragmentGTMusician = (LinearLayout) v
                .findViewById(R.id.layoutFragmentGTMusician);
        mb_layoutFragmentGtMusicianCover = (LinearLayout) v
                .findViewById(R.id.layoutFragmentGtMusicianCover);
        isPad = Constants.isPad(mb_context);
        // Phones hide the side pane and give the column full width with 30dp side margins; a tap
        // there opens an activity instead.
        if (!isPad) {
            // 如果不是平板电脑
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            params.setMargins(PixelUtil.dip2px(mb_context, 30), 0,
                    PixelUtil.dip2px(mb_context, 30), 0);
            
            mb_layoutFragmentGTMusician.setLayoutParams(params);
            mb_layoutFragmentGtMusicianCover.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * 更新歌手分组
     */
    private void initData() {
        updateArtistGroups();
    }

    private void updateArtistGroups() {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.context = mb_context;
        requestInfo.requestUrl = Constants.getARTIST_GROUP_URL(mb_context);
        requestInfo.parser = new ArtistGroupListParser();
        new AsyncNetClient(mb_context).executeGet(false, requestInfo, true,
                new QueryArtistGroupListListener(this));
    }

    @Override
    public void init() {
        mb_context = getActivity();
        // Created here but only added to the child fragment manager by the listener, and only on
        // tablets.
        gtMusicianListFragment = new GTMusicianListFragment();
        init(rootView);
    }

    @Override
    public View setBodyView() {
        rootView = layoutInflater.inflate(R.layout.fragment_gt_musician, null);

        return rootView;
    }

    @Override
    public void setRefresh() {
        // Rows are added by the listener on each reply, so without this a refresh would list every
        // artist twice.
        mb_layoutFragmentGTMusician.removeAllViews();
        updateArtistGroups();
    }
}

/*
 * Shows ranking lists fetched from the network as a stack of song lists, with a different layout
 * on tablets. init() reads the context and tablet flag, creates the shared tablet adapter, finds
 * the containers and calls getRank(). The GetRankListListener then stores the parsed lists in
 * rankListEntities and calls setRankView() to build the views. On a tablet each ranking becomes a
 * tappable title in the left column, and one shared adapter has its data swapped when a title is
 * tapped. On a phone each ranking gets its own list with its name as a header row.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.RankEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.RankParser;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class GTRankFragment extends BaseBGFragment {

    /**
     * Set from getActivity() in init(); the listener and the adapters also read it, so it must be
     * set before getRank() runs.
     */
    Context mb_context;
    /**
     * Null until GetRankListListener stores the parsed response, which it does just before calling
     * setRankView().
     */
    List<RankEntity.RankListEntity> rankListEntities;
    boolean isPad;
    private View rootView;
    private LinearLayout mb_layoutFragmentGTRankLeft;
    private LinearLayout mb_layoutFragmentGTRank;
    ScrollView mb_scroRank;
    /**
     * The tablet title that is currently highlighted, so the next title tap can clear its
     * background.
     */
    TextView lastTextviewForPad;
    /**
     * Created only when isPad is true, so only the tablet branches may touch it.
     */
    MusicListAdapter musicListAdapterForPad;

    /**
     * RankParser makes the result entity a RankEntity, which the listener casts to; the views are
     * built in the listener's callback, not here.
     */
    private void getRank() {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.context = mb_context;
        requestInfo.requestUrl = Constants.getRANK_URL(mb_context);
        requestInfo.parser = new RankParser();
        new AsyncNetClient(mb_context).executeGet(false, requestInfo, true,
                new GetRankListListener(this));
    }

    /**
     * The containers are found before the request starts, because setRankView() adds to them and
     * setRefresh() clears them.
     */
    private void init(View rootview) {
        mb_scroRank = (ScrollView) rootview.findViewById(R.id.fragment_gt_rank_scro);
        mb_layoutFragmentGTRank = (LinearLayout) rootview.findViewById(R.id
                .layout_fragment_gt_rank);
        mb_layoutFragmentGTRankLeft = (LinearLayout) rootview.findViewById(R.id
                .layout_fragment_gt_rank_left);
        getRank();
    }

    /**
     * For each ranking, inflates a layout holding a ListView and appends it to the main container,
     * so the rankings stack vertically in order.
     */
    final void setRankView() {
        for (int i = 0; i < rankListEntities.size(); i++) {
            final RankEntity.RankListEntity rankListEntity = rankListEntities.get(i);
            final ArrayList<RankEntity.RankListForJEntity> toplist = rankListEntity.getToplist();
            LayoutInflater layoutInflater = LayoutInflater.from(mb_context);
            View subTitleView = layoutInflater.inflate(R.layout.item_relativelayout, null);
            ListView listView = (ListView) subTitleView.findViewById(R.id.lv_rank);
            // On a tablet the title goes to the left column, and only the first ranking's ListView
            // is given the shared adapter, so tapping a title refills that one list.
            if (isPad) {
                mb_layoutFragmentGTRankLeft.setVisibility(View.VISIBLE);
                View rankTitleView = layoutInflater.inflate(R.layout.item_textview, null);
                final TextView lblTitleItemRank = (TextView) rankTitleView.findViewById(R.id
                        .lblTitleItemRank);
                lblTitleItemRank.setText(rankListEntity.getName());
                lblTitleItemRank.setBackgroundResource(R.drawable.song_love_style);
                // Moves the highlight from the previous title to this one, loads this ranking's
                // songs into the shared adapter and scrolls the container near its top.
                lblTitleItemRank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lastTextviewForPad.setBackgroundColor(Color.TRANSPARENT);
                        lblTitleItemRank.setBackgroundColor(getResources().getColor(R.color
                                .clear));
                        lastTextviewForPad = lblTitleItemRank;
                        musicListAdapterForPad.setList(toplist);
                        musicListAdapterForPad.notifyDataSetChanged();
                        mb_scroRank.scrollTo(10, 10);
                    }
                });
                mb_layoutFragmentGTRankLeft.addView(rankTitleView);
                // The first ranking starts out selected and highlighted.
                if (i == 0) {
                    lastTextviewForPad = lblTitleItemRank;
                    // getResources() throws on a fragment that is not attached, and the response
                    // can arrive after the fragment is detached.
                    if (isAdded()) {
                        lblTitleItemRank.setBackgroundColor(getResources().getColor(R.color
                                .clear));
                    }
                    musicListAdapterForPad.setList(toplist);
                    listView.setAdapter(musicListAdapterForPad);
                }
            } else {

                // On a phone the title is a header row, which shifts list positions by one; the
                // item click handler below undoes that shift.
                View rankTitleView = layoutInflater.inflate(R.layout.item_textview, null);
                TextView lblTitleItemRank = (TextView) rankTitleView.findViewById(R.id
                        .lblTitleItemRank);
                lblTitleItemRank.setText(rankListEntity.getName());
                listView.addHeaderView(rankTitleView);
                // Each phone list has its own adapter, so its data never changes after it is
                // built.
                MusicListAdapter musicListAdapter = new MusicListAdapter(this);
                musicListAdapter.setList(toplist);
                listView.setAdapter(musicListAdapter);

            }

            // For example, on a phone tapping the first song gives position 1, which becomes index
            // 0, and tapping the header gives 0, which becomes -1 and is ignored. The chosen
            // song's id, title, singer and track count are then handed to
            // MusicDownAndPlay.downloadMusic.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // 非平板时列表带有标题头，位置需减一
                    if (!isPad) {
                        arg2--;
                    }
                    if (arg2 >= 0) {
                        // 平板时列表内容随左侧标题切换，取适配器当前的数据
                        List<?> currentList = isPad ? musicListAdapterForPad.getList() : toplist;
                        RankEntity.RankListForJEntity musicTopEntity =
                                (RankEntity.RankListForJEntity) currentList.get(arg2);
                        MusicianMusicEntity musicEntity = new MusicianMusicEntity();
                        musicEntity.setId(musicTopEntity.getId());
                        musicEntity.setTitle(musicTopEntity.getTitle());
                        musicEntity.setSinger(musicTopEntity.getSinger());
                        musicEntity.setTrackCount(musicTopEntity.getTrackcount());
                        MusicDownAndPlay.downloadMusic(mb_context, musicEntity);
                    }
                }
            });
            mb_layoutFragmentGTRank.addView(subTitleView);
        }
    }


    /**
     * The shared adapter must exist before init(rootView) starts the request, because
     * setRankView() uses it on a tablet.
     */
    @Override
    public void init() {
        mb_context = getActivity();
        isPad = Constants.isPad(mb_context);

        if (isPad) {
            musicListAdapterForPad = new MusicListAdapter(this);
        }
        init(rootView);
    }

    @Override
    public View setBodyView() {
        // Keeps the root view so init() can find the containers in it.
        rootView = layoutInflater.inflate(R.layout.fragment_gt_rank, null);
        return rootView;
    }

    @Override
    public void setRefresh() {
        // Both containers are emptied first so that the rebuilt views are not appended to the old
        // ones.
        mb_layoutFragmentGTRank.removeAllViews();
        mb_layoutFragmentGTRankLeft.removeAllViews();
        getRank();
    }

}

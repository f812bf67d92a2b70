/*
 * Shows albums from the network in a waterfall list that loads more on pull-up, and opens an
 * album's song list when a card is tapped. init wires the list to this fragment as its load and
 * click listener, attaches a StaggeredAdapter that reads mb_albumList straight from this fragment,
 * and starts the first refresh. refreshData builds the page URL from curPage and MUSIC_NUM and
 * hands the reply to QueryListListener, which fills mb_albumList, steps curPage back on failure
 * and stops the list's indicators. init() must set mb_context and mb_imageLoader before any
 * request or card is drawn.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.GTMusicListActivity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.MusicParser;
import com.solbevik.lguitar.music.ui.XListViewForWaterfall;
import com.solbevik.lguitar.music.ui.waterfall.PLA_AdapterView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class GTMusicFragment extends BaseBGFragment implements
        XListViewForWaterfall.IXListViewListener, PLA_AdapterView.OnItemClickListener {

    private View rootView;

    XListViewForWaterfall mb_lstFragmentGtMusic = null;

    StaggeredAdapter mAdapter = null;

    Context mb_context;

    ImageLoader mb_imageLoader;

    /**
     * Zero-based page index: a refresh sets it to 0 and each load-more raises it by one before the
     * request is sent.
     */
    int curPage = 0;

    /**
     * Second format argument of the album URL, next to the page index.
     */
    private int MUSIC_NUM = 6;

    /**
     * Action codes compared in refreshData; any other value leaves curPage and the list as they
     * are and asks for the current page again.
     */
    private int WHAT_DID_REFRESH = 1;
    private int WHAT_DID_MORE = 2;

    /**
     * 专辑列表
     */
    List<MusicEntity.AlbumEntity> mb_albumList = new ArrayList<MusicEntity.AlbumEntity>();

    private void init(View v) {
        mb_lstFragmentGtMusic = (XListViewForWaterfall) v
                .findViewById(R.id.lstFragmentGtMusic);
        mb_lstFragmentGtMusic.setPullLoadEnable(true);
        // With pull-down refresh off, a reload comes only from init or setRefresh, while pull-up
        // calls onLoadMore.
        mb_lstFragmentGtMusic.setPullRefreshEnable(false);
        mb_lstFragmentGtMusic.setXListViewListener(this);
        mb_lstFragmentGtMusic.setOnItemClickListener(this);
        mAdapter = new StaggeredAdapter(this, mb_context);
        mb_lstFragmentGtMusic.setAdapter(mAdapter);
        // Runs after the adapter is attached, so the first reply has an adapter to notify.
        onRefresh();
    }

    @Override
    public void init() {
        // Set first, because the image loader, the adapter and every request take this context.
        mb_context = getActivity();
        mb_imageLoader = new ImageLoader(mb_context);
        init(rootView);
    }

    @Override
    public View setBodyView() {
        rootView = layoutInflater.inflate(R.layout.fragment_gt_music_list, null);

        return rootView;
    }

    @Override
    public void setRefresh() {
        onRefresh();
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
            long id) {
        // The list reports positions one higher than the album index, so position 1 opens album 0;
        // positions outside mb_albumList after the shift, such as 0, are ignored.
        position -= 1;
        if (mb_albumList != null && position >= 0
                && position < mb_albumList.size()) {
            MusicEntity.AlbumEntity albumEntity = mb_albumList.get(position);
            Intent intent = new Intent(mb_context, GTMusicListActivity.class);
            intent.putExtra("albumId", albumEntity.getId());
            intent.putExtra("title", albumEntity.getName());
            intent.putExtra("img", albumEntity.getImg());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        refreshData(WHAT_DID_MORE);
    }

    @Override
    public void onRefresh() {
        refreshData(WHAT_DID_REFRESH);
    }

    /**
     * A refresh resets curPage to 0 and empties mb_albumList before the request; load-more
     * advances curPage first, and QueryListListener steps it back when that page fails.
     */
    public void refreshData(int action) {

        // 如果网络不可用
        if (!WebUtils.checkIfNetworkIsAvailable(mb_context)) {
            // getResources needs an attached fragment, so no toast or error state is shown once it
            // has been detached.
            if (GTMusicFragment.this.isAdded()) {
                DialogUtil.getInstance(mb_context).showToast(
                        getResources().getString(R.string.network_failed));
                netError();
            }
            return;
        }
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.context = mb_context;
        requestInfo.parser = new MusicParser();
        if (action == WHAT_DID_REFRESH) {
            // 刷新时重置curPage
            curPage = 0;
            // Emptying the list here makes QueryListListener replace it with the reply instead of
            // appending.
            mb_albumList.clear();
        } else if (action == WHAT_DID_MORE) {
            curPage++;
        }
        // After a refresh and two load-mores curPage is 2, so the URL format receives (2, 6).
        requestInfo.requestUrl = String.format(Constants.getALBUM_URL(mb_context), curPage,
                MUSIC_NUM);
        new AsyncNetClient(mb_context).executeGet(false, requestInfo, false,
                new QueryListListener(this));
    }
}

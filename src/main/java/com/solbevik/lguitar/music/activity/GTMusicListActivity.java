package com.solbevik.lguitar.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.AlbumContentEntity;
import com.solbevik.lguitar.music.model.AlbumContentEntity.AlbumContentListEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.AlbumListParser;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.music.ui.XListView.IXListViewListener;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Paged song list for one album. The header shows the "img" and "title" extras, and rows are
 * fetched 20 per page for the "albumId" extra.
 */
public class GTMusicListActivity extends BaseLanguageActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private static final int WHAT_DID_REFRESH = 0;
    private static final int WHAT_DID_MORE = 1;

    /**
     * The background thread only posts a message, so refreshData(1) still runs on the main thread
     * through mUIHandler.
     */
    @Override
    public void onLoadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mUIHandler.obtainMessage(WHAT_DID_MORE).sendToTarget();
            }
        }).start();
    }

    /**
     * Same hand-off as onLoadMore. Pull refresh is disabled in init, so this path is reached only
     * if it is enabled again.
     */
    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mUIHandler.obtainMessage();
                msg.what = WHAT_DID_REFRESH;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage and the list
     * updates it triggers run there.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DID_REFRESH:
                    refreshData(0);
                    break;

                case WHAT_DID_MORE:
                    refreshData(1);
                    break;
                default:
                    break;
            }
        }
    };

    XListView mb_lstActivityGtMusicMessage;
    GTMusicListActivity$ArtistListAdapter mb_musicianAdapter;
    private ImageLoader imageLoader;
    private String albumId;
    /**
     * Zero-based page index sent with each request; reset to 0 by a refresh.
     */
    int curPage = 0;
    /**
     * Holds every page loaded so far. A refresh clears it and load-more appends to it, and the
     * adapter is given this same list.
     */
    List<AlbumContentEntity.AlbumContentListEntity> mb_albumContentList = new ArrayList<AlbumContentEntity.AlbumContentListEntity>();

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.header_music_gt_list, null);
        String img = getIntent().getStringExtra("img");
        imageLoader.DisplayImage(img, (ImageView) headerView.findViewById(R.id.imvHeaderMusicGtList));
        String title = getIntent().getStringExtra("title");
        ((TextView) headerView.findViewById(R.id.lblTitleHeaderMusicGtList)).setText(title);

        mb_lstActivityGtMusicMessage = (XListView) findViewById(R.id.lstActivityGtMusicMessage);
        mb_lstActivityGtMusicMessage.setPullRefreshEnable(false);
        mb_lstActivityGtMusicMessage.setPullLoadEnable(true);
        mb_lstActivityGtMusicMessage.setOnItemClickListener(this);
        mb_lstActivityGtMusicMessage.setXListViewListener(this);
        mb_lstActivityGtMusicMessage.addHeaderView(headerView);

        mb_musicianAdapter = new GTMusicListActivity$ArtistListAdapter(this);
        mb_lstActivityGtMusicMessage.setAdapter(mb_musicianAdapter);

        musicianClick();
    }

    final void noMoreToLoad() {
        mb_lstActivityGtMusicMessage.noMoreToLoad();
        mb_lstActivityGtMusicMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
    }

    final void onLoad() {
        mb_lstActivityGtMusicMessage.stopRefresh();
        mb_lstActivityGtMusicMessage.stopLoadMore();
        mb_lstActivityGtMusicMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));

    }

    /**
     * Requests the first page through the handler; init calls it once.
     */
    public void musicianClick() {
        Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
        mUIHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gt_music_list);
        imageLoader = new ImageLoader(this);
        Intent intent = getIntent();
        albumId = intent.getStringExtra("albumId");
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表前有两个头部视图
        int gPosition = position - 2;
        // Also rejects taps on the header rows and the load-more footer, which fall outside the
        // data range.
        if (null == mb_albumContentList || gPosition < 0 || gPosition >= mb_albumContentList.size()) {
            return;
        }
        AlbumContentEntity.AlbumContentListEntity entity = mb_albumContentList.get(gPosition);
        MusicianMusicEntity item = new MusicianMusicEntity();
        item.setId(entity.getId());
        item.setTitle(entity.getTitle());
        item.setSinger(entity.getSinger());
        item.setTrackCount(entity.getTrackcount());
        MusicDownAndPlay.downloadMusic(this, item);
    }

    public void refreshData(int flag) {
        // Without a network only a toast is shown and curPage is not advanced, so the next
        // load-more asks for the same page again.
        if (!WebUtils.checkIfNetworkIsAvailable(GTMusicListActivity.this)) {
            DialogUtil.getInstance(this).showToast(getResources().getString(R.string.network_disable));
        } else {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.context = this;
            requestInfo.parser = new AlbumListParser();
            // 0 restarts from the first page and drops the old rows, 1 moves to the next page. Any
            // other value reloads the current page without clearing.
            if (flag == 0) {
                curPage = 0;
                mb_albumContentList.clear();
            } else if (flag == 1) {
                curPage++;
            }

            // The album id, the page index and the page size 20 fill the URL template in that
            // order.
            requestInfo.requestUrl = String.format(Constants.getALBUMLIST_URL(this), albumId, curPage,
                    20);
            GTMusicListActivity$AlbumContentListListener listener = new GTMusicListActivity$AlbumContentListListener(this);
            AsyncNetClient asyncNetClient = new AsyncNetClient(this);
            asyncNetClient.executeGet(requestInfo, true, listener);
        }
    }
}

/*
 * Shows one album's tracks in an XListView, loading them page by page from the network. onCreate
 * stores the "albumId" extra, and init builds a header from the "img" and "title" extras, wires
 * the list and adapter, then asks for the first page. Every load goes through mUIHandler:
 * musicianClick, onRefresh and onLoadMore post WHAT_DID_REFRESH or WHAT_DID_MORE, and the handler
 * calls refreshData on the UI thread. refreshData sends an async GET whose
 * AlbumContentListListener appends the page to mb_albumContentList. The adapter reads that list,
 * and curPage is moved by both refreshData and the listener.
 */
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
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.AlbumContentEntity;
import com.solbevik.lguitar.music.model.AlbumContentEntity.AlbumContentListEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.AlbumListParser;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.music.ui.XListView.IXListViewListener;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.TextUtil;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives both list item clicks and XListView pull events.
 */
public class GTMusicListActivity extends BaseLanguageActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private static final int WHAT_DID_REFRESH = 0;
    private static final int WHAT_DID_MORE = 1;

    @Override
    public void onLoadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mUIHandler.obtainMessage(WHAT_DID_MORE).sendToTarget();
            }
        }).start();
    }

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
     * A no-argument Handler is bound to the looper of the thread that constructs the activity, the
     * main thread. That is why refreshData and all view updates run on the UI thread even when
     * posted from a worker.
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
    AlbumContentListAdapter mb_albumContentAdapter;
    private ImageLoader imageLoader;
    private String albumId;
    /**
     * Zero-based page index of the last page requested. It is reset by a refresh, raised by
     * load-more and lowered again by a failed request.
     */
    int curPage = 0;
    /**
     * Rows already loaded, in page order. Both the adapter's bindView and onItemClick index into
     * this list directly.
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
        // Only pull-up load-more is enabled, so onLoadMore is the gesture-driven path. The first
        // page comes from musicianClick instead.
        mb_lstActivityGtMusicMessage.setPullRefreshEnable(false);
        mb_lstActivityGtMusicMessage.setPullLoadEnable(true);
        mb_lstActivityGtMusicMessage.setOnItemClickListener(this);
        mb_lstActivityGtMusicMessage.setXListViewListener(this);
        mb_lstActivityGtMusicMessage.addHeaderView(headerView);

        mb_albumContentAdapter = new AlbumContentListAdapter(this);
        mb_lstActivityGtMusicMessage.setAdapter(mb_albumContentAdapter);

        // Starts the first page load through the handler once the list and adapter are ready.
        musicianClick();
    }

    /**
     * Used when a page comes back empty, so the list shows that nothing more can be loaded instead
     * of just stopping the footer.
     */
    final void noMoreToLoad() {
        mb_lstActivityGtMusicMessage.noMoreToLoad();
        mb_lstActivityGtMusicMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
    }

    /**
     * Ends both refresh and load-more states after a non-empty page or a failure, and stamps the
     * current time as the refresh time.
     */
    final void onLoad() {
        mb_lstActivityGtMusicMessage.stopRefresh();
        mb_lstActivityGtMusicMessage.stopLoadMore();
        mb_lstActivityGtMusicMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));

    }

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
        if (null == mb_albumContentList || gPosition < 0 || gPosition >= mb_albumContentList.size()) {
            return;
        }
        AlbumContentEntity.AlbumContentListEntity entity = mb_albumContentList.get(gPosition);
        MusicianMusicEntity item = new MusicianMusicEntity();
        item.setId(entity.getId());
        item.setTitle(entity.getTitle());
        item.setSinger(entity.getSinger());
        item.setTrackCount(entity.getTrackcount());
        // Only id, title, singer and track count are copied, which is enough for MusicDownAndPlay
        // to fetch the track.
        MusicDownAndPlay.downloadMusic(this, item);
    }

    public void refreshData(int flag) {
        // Without a network only a toast is shown. curPage and the list are left untouched, so a
        // later load asks for the same page.
        if (!WebUtils.checkIfNetworkIsAvailable(GTMusicListActivity.this)) {
            DialogUtil.getInstance(this).showToast(getResources().getString(R.string.network_disable));
        } else {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.context = this;
            requestInfo.parser = new AlbumListParser();
            // Flag 0 restarts from page 0 and drops loaded rows. Flag 1 advances one page. Any
            // other flag asks for curPage again without clearing.
            if (flag == 0) {
                curPage = 0;
                mb_albumContentList.clear();
            } else if (flag == 1) {
                // Raised before the request is sent. If the request fails, onFailure lowers it
                // again. Example: curPage 2 becomes 3 and page 3 is requested; a failure sets it
                // back to 2.
                curPage++;
            }

            // Fills the album list URL format with albumId, curPage and a page size of 20.
            requestInfo.requestUrl = String.format(Constants.getALBUMLIST_URL(this), albumId, curPage,
                    20);
            AlbumContentListListener listener = new AlbumContentListListener(this);
            AsyncNetClient asyncNetClient = new AsyncNetClient(this);
            asyncNetClient.executeGet(requestInfo, true, listener);
        }
    }

    /**
     * Static nested class holding an explicit activity reference. It reads and writes the
     * activity's list, page counter and list view directly.
     */
    static class AlbumContentListListener extends AccessNetListenerAdapter {
        final GTMusicListActivity activity;

        public AlbumContentListListener(GTMusicListActivity activity) {
            super("devuser", activity);
            this.activity = activity;
        }

        @Override
        public void onPostExecute(ReturnResult result) {
            super.onPostExecute(result);

            activity.mb_lstActivityGtMusicMessage.setVisibility(View.VISIBLE);

            AlbumContentEntity entity = (AlbumContentEntity) result.getEntity();
            List<AlbumContentEntity.AlbumContentListEntity> moreList = entity.getData();

            // The list is initialized as an empty ArrayList, so the usual path is the else branch,
            // which appends the new page.
            if (null == activity.mb_albumContentList) {
                activity.mb_albumContentList = moreList;
            } else {
                // An empty page ends paging. The method returns before the adapter is told of any
                // change and before onLoad runs.
                if (moreList.size() == 0) {
                    activity.noMoreToLoad();
                    return;
                }
                activity.mb_albumContentList.addAll(moreList);
            }
            // The adapter gets the whole accumulated list, not just the new page, and then
            // redraws.
            activity.mb_albumContentAdapter.setList(activity.mb_albumContentList);
            activity.mb_albumContentAdapter.notifyDataSetChanged();
            activity.onLoad();
        }

        @Override
        public void onPreExecute() {
            // Hides the list only for a first-page request, so load-more keeps the existing rows
            // on screen. onPostExecute makes it visible again.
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

    /**
     * Row adapter for the track list. It reads rows from the activity's mb_albumContentList by
     * position.
     */
    static class AlbumContentListAdapter extends SimpleListAdapter {
        final GTMusicListActivity activity;

        AlbumContentListAdapter(GTMusicListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected View newView() {
            // Each row view is inflated once here and carries its ViewHolder in its tag. bindView
            // can then reach the child views without looking them up again.
            View view = View.inflate(activity, R.layout.item_category_music_sort, null);
            ViewHolder holder = new ViewHolder(activity);
            holder.imvItemCategoryMusic = (ImageView) view.findViewById(R.id.imvItemCategoryMusic);
            holder.lblMusicItemCategoryMusic = (TextView) view.findViewById(R.id.lblMusicItemCategoryMusic);
            holder.lblAuthorItemCategoryMusic = (TextView) view.findViewById(R.id.lblAuthorItemCategoryMusic);
            holder.lblTrackItemCategoryMusic = (TextView) view.findViewById(R.id.lblTrackItemCategoryMusic);
            holder.btnContentItemCategoryMusic = (ImageView) view.findViewById(R.id.btnContentItemCategoryMusic);

            // Rows in this list show no cover image, so the image view is hidden on every new row.
            holder.imvItemCategoryMusic.setVisibility(View.GONE);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View view, int position) {
            // Positions outside the activity's list leave the row view unchanged instead of
            // throwing.
            if (activity.mb_albumContentList == null || position < 0 || position >= activity.mb_albumContentList.size()) {
                return;
            }
            final AlbumContentEntity.AlbumContentListEntity entity = activity.mb_albumContentList.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.lblMusicItemCategoryMusic.setText(TextUtil.ObjectToString(entity.getTitle()));
            holder.lblAuthorItemCategoryMusic.setText(TextUtil.ObjectToString(entity.getSinger()));
            holder.lblTrackItemCategoryMusic.setText(TextUtil.ObjectToString(entity.getTrackcount()));

            // A new listener is set on every bind, so the button always refers to the entity at
            // this position even when a view is reused.
            holder.btnContentItemCategoryMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MusicListDetailActivity.class);
                    MusicianMusicEntity item = new MusicianMusicEntity();

                    item.setId(entity.getId());
                    item.setTitle(entity.getTitle());
                    item.setSinger(entity.getSinger());
                    // Unlike onItemClick, the detail screen also receives the image, view count,
                    // collect count and collect status.
                    item.setTitlepic(entity.getImg());
                    item.setViews(entity.getViews());

                    item.setTrackCount(entity.getTrackcount());
                    item.setCollects(entity.getCollects());
                    item.setCollectStatus(entity.getCollect_status());
                    intent.putExtra("item", item);
                    activity.startActivity(intent);
                }
            });

        }
    }

    /**
     * Caches one row's child views between newView and bindView.
     */
    static class ViewHolder {
        ImageView imvItemCategoryMusic;
        TextView lblMusicItemCategoryMusic;
        TextView lblAuthorItemCategoryMusic;
        TextView lblTrackItemCategoryMusic;
        ImageView btnContentItemCategoryMusic;
        private final GTMusicListActivity activity;

        ViewHolder(GTMusicListActivity activity) {
            this.activity = activity;
        }
    }
}

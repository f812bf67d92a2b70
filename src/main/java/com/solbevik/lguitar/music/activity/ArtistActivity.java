/*
 * Shows one artist, taken from the "item" intent extra as an ArtistEntity: a header with picture,
 * name and track count, above a list of that artist's tracks fetched 20 at a time. Loading starts
 * in onStart through setDataSource to onRefresh, or from a pull-up onLoadMore. Each starts a
 * thread that only posts a message, so refreshData runs on the UI thread, picks the page and sends
 * a GET. ArtistQueryListListener then fills mList. mList, curPage and mAdapter are shared with
 * that listener and with ArtistMusicListAdapter, which binds rows from mList. Tapping a row hands
 * its track to MusicDownAndPlay.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.ArtistEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.MusicListParser;
import com.solbevik.lguitar.music.ui.MyToolsView;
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

// 艺人页面，展示艺人信息及其曲目列表
public class ArtistActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Message codes for mUIHandler; each maps to the refreshData action with the same number.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	protected MyToolsView backToolsView;
	// 下拉刷新的listView
	private XListView musicListView;
	// 艺人适配器
	SimpleListAdapter mAdapter;
	private ArtistEntity entity;
	// 第几页
	int curPage = 0;

	/**
	 * Starts empty, so the first setDataSource triggers a refresh. refreshData sets it to null,
	 * which tells the listener to replace the list instead of appending to it.
	 */
	List<MusicianMusicEntity> mList = new ArrayList<MusicianMusicEntity>();
	private ImageView artistBgImageView; // 艺人的背景图
	private ImageView artistImage; // 艺人的图像
	private TextView artistTitleText; // 页面下方显示的艺人名称
	private TextView artistMusicCountText; // 艺人作曲的数量
	private MusicianMusicEntity musicEntity;
	/**
	 * mContext already equals this here, because BaseActivity's field initializers run before this
	 * class's.
	 */
	private ImageLoader imageLoader = new ImageLoader(mContext);
	boolean autoPlay = false;

	/**
	 * Called by the listener when a later page comes back empty.
	 */
	final void noMoreToLoad() {
		musicListView.noMoreToLoad();
		musicListView.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
	}

	/**
	 * Ends both the refresh and the load-more indicators after a page arrives or fails, and stamps
	 * the time.
	 */
	final void onLoad() {
		musicListView.stopRefresh();
		musicListView.stopLoadMore();
		musicListView.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
	}

	@Override
	protected void initControls() {
		setContentView(R.layout.music_artist);
		View listviewHeader = LayoutInflater.from(this).inflate(R.layout.music_artist_header_view, null);
		musicListView = (XListView) findViewById(R.id.music_artist_list);
		musicListView.addHeaderView(listviewHeader);
		// Pull-down is off, so refreshes only come through setDataSource; pull-up loading stays
		// on.
		musicListView.setPullRefreshEnable(false);
		musicListView.setPullLoadEnable(true);
		musicListView.setOnItemClickListener(this);
		musicListView.setXListViewListener(this);
		mAdapter = new ArtistMusicListAdapter(this);
		musicListView.setAdapter(mAdapter);
		backToolsView = (MyToolsView) findViewById(R.id.music_artist_tool);
		backToolsView.setContent(getResources().getDrawable(R.drawable.btn_ingtone_home_selector), getResources().getString(R.string.exit));
		backToolsView.setOnClickListener(this);
		artistBgImageView = (ImageView) listviewHeader.findViewById(R.id.music_artist_header_bg);
		artistImage = (ImageView) listviewHeader.findViewById(R.id.music_artist_image);
		artistTitleText = (TextView) findViewById(R.id.music_artist_title);
		artistMusicCountText = (TextView) listviewHeader.findViewById(R.id.music_artist_content_count_text);
		// The entity must be present. Its picture fills both header images, and its name and track
		// count fill the texts.
		entity = (ArtistEntity) getIntent().getSerializableExtra("item");
		imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(entity.getTitlepic()), artistImage, R.drawable.artit_image_default);
		imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(entity.getTitlepic()), artistBgImageView);
		artistTitleText.setText(TextUtil.ObjectToString(entity.getSinger()));
		String countStr = String.format(getResources().getString(R.string.music_artist_musicCount), TextUtil.ObjectToString(entity.getMusiccount()));
		artistMusicCountText.setText(countStr);
	}

	@SuppressLint("HandlerLeak")
	Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				refreshData(0);
				break;
			case WHAT_DID_REFRESH:
				refreshData(1);
				break;
			case WHAT_DID_MORE:
				refreshData(2);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_artist_tool:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 2 is the first track, so mList index = position - 2; position 5 opens mList[3].
		// Taps on earlier rows, or while mList is null, fail the range check.
		int index = position - 2;
		if (mList == null || index < 0 || index >= mList.size()) {
			return;
		}
		musicEntity = mList.get(index);
		MusicDownAndPlay.downloadMusic(this, musicEntity);
	}

	@Override
	public void onLoadMore() {
		// 需要启动线程，并且去服务器中加载数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				mUIHandler.obtainMessage(WHAT_DID_MORE).sendToTarget();

			}
		}).start();

	}

	@Override
	public void onRefresh() {
		// 需要启动线程，并且去服务器中加载数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				mUIHandler.obtainMessage(WHAT_DID_REFRESH).sendToTarget();

			}
		}).start();

	}

	/**
	 * Actions 0 and 1 both restart at page 0 and clear mList; action 2 moves to the next page.
	 * With no network only a toast is shown and curPage stays as it was. Example: after the first
	 * page curPage is 0, and a load-more sets it to 1 and requests page 1.
	 */
	public void refreshData(int action) {
		// 检测当前网络是否可用
		if (!WebUtils.checkIfNetworkIsAvailable(mContext)) {
			DialogUtil.getInstance(mContext).showToast(getResources().getString(R.string.musiclist_no_internet));
		} else {
			RequestInfo info = new RequestInfo();
			info.context = mContext;
			info.parser = new MusicListParser();
			if (action == 0) {
				curPage = 0;
				mList = null;
			} else if (action == 1) {
				curPage = 0;
				mList = null;
			} else if (action == 2) {
				curPage++;
			}

			// The format gets the page index, 20 and the artist id in that order, so the URL
			// pattern needs three matching placeholders.
			info.requestUrl = String.format(Constants.getARTIST_URL(this), curPage, 20, entity.getId());
			new AsyncNetClient(this).executeGet(info, false, new ArtistQueryListListener(this));
		}
	}

	@Override
	protected void setDataSource() {
		// Runs on every onStart but only loads when no tracks are held, so returning to this
		// screen keeps the list.
		if (mList == null || mList.size() == 0) {
			onRefresh();
		}
	}
}

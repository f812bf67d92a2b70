/*
 * Searches the score catalogue by keyword and shows the results page by page in a load-more list.
 * A search from the button or the keyboard resets to page 0 and clears mList, and load-more
 * increments curPage. Both send a GET, built from the search URL template, through AsyncNetClient.
 * SearchListListener then replaces or extends mList, feeds it to the adapter and switches between
 * the list and the empty view. Tapping a row downloads that score, while the row's content image
 * opens its detail screen.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.MusicListParser;
import com.solbevik.lguitar.music.ui.EmptyView;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.TextUtil;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

// 搜索页面，按关键字分页显示曲谱
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener, TextView.OnEditorActionListener {

	/**
	 * These are the request kinds passed to refreshData: WHAT_DID_REFRESH starts over at page 0,
	 * and WHAT_DID_MORE asks for the next page.
	 */
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private EditText keywordEdit;
	// 搜索结果列表
	private XListView musicListView;
	private EmptyView emptyView;
	SimpleListAdapter mAdapter;
	/**
	 * Trimmed text of the last accepted search, reused unchanged by every later page request.
	 */
	private String keyword = "";
	// 第几页
	private int curPage = 0;
	/**
	 * Rows shown so far; it is null between a new search's request and its answer, which is how
	 * onPostExecute tells a fresh search from a further page.
	 */
	List<MusicianMusicEntity> mList;

	/**
	 * Ends paging once a later page comes back empty, and stamps the refresh time with the current
	 * date and time in the default format.
	 */
	final void noMoreToLoad() {
		musicListView.noMoreToLoad();
		musicListView.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
	}

	/**
	 * Stops both list indicators and stamps the refresh time; it runs after every answer that
	 * changes the list and after a failure.
	 */
	final void onLoad() {
		musicListView.stopRefresh();
		musicListView.stopLoadMore();
		musicListView.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
	}

	@Override
	protected void initControls() {
		setContentView(R.layout.activity_search);
		keywordEdit = (EditText) findViewById(R.id.act_search_et);
		keywordEdit.setOnEditorActionListener(this);
		findViewById(R.id.act_search).setOnClickListener(this);
		findViewById(R.id.search_cancel_bt).setOnClickListener(this);
		musicListView = (XListView) findViewById(R.id.search_result_list);
		// Pull-to-refresh is off because a search only starts from the field; more rows come by
		// load-more at the list's end.
		musicListView.setPullRefreshEnable(false);
		musicListView.setPullLoadEnable(true);
		musicListView.setOnItemClickListener(this);
		musicListView.setXListViewListener(this);
		mAdapter = new SearchListAdapter();
		musicListView.setAdapter(mAdapter);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
	}

	@Override
	protected void setDataSource() {
		// 搜索由用户输入关键字后开始
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_search:
			search();
			break;
		case R.id.search_cancel_bt:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a search; returning false leaves other editor
		// actions to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	/**
	 * Starts a new search from page 0 with the keyword in the field; an empty field does nothing.
	 */
	private void search() {
		keyword = keywordEdit.getText().toString().trim();
		if (keyword.length() > 0) {
			refreshData(WHAT_DID_REFRESH);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's own header, so row index = position - 1.
		int index = position - 1;
		if (mList == null || index < 0 || index >= mList.size()) {
			return;
		}
		MusicDownAndPlay.downloadMusic(this, mList.get(index));
	}

	@Override
	public void onRefresh() {
		refreshData(WHAT_DID_REFRESH);
	}

	@Override
	public void onLoadMore() {
		refreshData(WHAT_DID_MORE);
	}

	public void refreshData(int action) {
		// Without a network, a toast is shown and neither curPage nor mList changes.
		if (!WebUtils.checkIfNetworkIsAvailable(mContext)) {
			DialogUtil.getInstance(mContext).showToast(getResources().getString(R.string.musiclist_no_internet));
		} else {
			RequestInfo info = new RequestInfo();
			info.context = mContext;
			info.parser = new MusicListParser();
			// A new search replaces the list; load-more appends the next page.
			if (action == WHAT_DID_REFRESH) {
				curPage = 0;
				mList = null;
			} else if (action == WHAT_DID_MORE) {
				curPage++;
			}
			// 20 is the page size, sent with the page number and the keyword.
			info.requestUrl = String.format(Constants.getSEARCH_MUSIC_URL(this), curPage, 20, Uri.encode(keyword));
			// Each request gets its own SearchListListener, which works on this activity's curPage
			// and mList.
			new AsyncNetClient(this).executeGet(info, false, new SearchListListener());
		}
	}

	// 搜索结果请求的监听
	class SearchListListener extends AccessNetListenerAdapter {

		public SearchListListener() {
			super("devuser", mContext);
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onFailure() {
			super.onFailure();
			// The failed page is asked for again by the next load-more.
			if (curPage > 0) {
				curPage--;
			}
			onLoad();
		}

		/**
		 * A null mList means a new search, which replaces the list; an empty later page marks the
		 * end. An empty first page shows the empty view.
		 */
		@Override
		public void onPostExecute(ReturnResult result) {
			super.onPostExecute(result);
			if (mList == null) {
				mList = (List<MusicianMusicEntity>) result.getList();
			} else {
				// An empty later page leaves the list and adapter untouched and stops paging;
				// curPage keeps the empty page's number.
				if (result.getList().size() == 0) {
					noMoreToLoad();
					return;
				}
				mList.addAll((List<MusicianMusicEntity>) result.getList());
			}
			mAdapter.setList(mList);
			mAdapter.notifyDataSetChanged();
			onLoad();
			// Only a new search can reach this with zero rows, because an empty later page has
			// already returned above.
			if (mList.size() == 0) {
				musicListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				musicListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * View references of one row, kept in the row's tag so that bindView needs no findViewById.
	 */
	class ViewHolder {
		TextView artist_title_number, music_title_tv, music_author_tv, music_trackcount_tv;
		ImageView music_content_btn;
	}

	// 搜索结果的Adapter，行按钮打开曲谱详情
	class SearchListAdapter extends SimpleListAdapter {

		/**
		 * Builds a new row and stores its ViewHolder as the tag that bindView reads back.
		 */
		@Override
		protected View newView() {
			View v = View.inflate(mContext, R.layout.item_list_search, null);
			ViewHolder holder = new ViewHolder();
			holder.artist_title_number = (TextView) v.findViewById(R.id.artist_title_number);
			holder.music_title_tv = (TextView) v.findViewById(R.id.music_title_tv);
			holder.music_author_tv = (TextView) v.findViewById(R.id.music_author_tv);
			holder.music_trackcount_tv = (TextView) v.findViewById(R.id.music_trackcount_tv);
			holder.music_content_btn = (ImageView) v.findViewById(R.id.music_content_image);
			v.setTag(holder);
			return v;
		}

		@Override
		protected void bindView(View v, int position) {
			// Positions outside the adapter's current count leave the row as it was.
			if (position < 0 || position >= getCount()) {
				return;
			}
			final MusicianMusicEntity entity = (MusicianMusicEntity) getItem(position);
			ViewHolder holder = (ViewHolder) v.getTag();
			// Rows are numbered from 1 for display, so adapter position 0 shows 1.
			holder.artist_title_number.setText(String.valueOf(position + 1));
			holder.music_title_tv.setText(TextUtil.ObjectToString(entity.getTitle()));
			holder.music_author_tv.setText(TextUtil.ObjectToString(entity.getSinger()));
			holder.music_trackcount_tv.setText(TextUtil.ObjectToString(entity.getTrackCount()));
			// A new listener on each bind captures this row's entity, so a reused row opens the
			// score it now shows.
			holder.music_content_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entity goes to the detail screen under "item".
					Intent intent = new Intent(mContext, MusicListDetailActivity.class);
					intent.putExtra("item", entity);
					startActivity(intent);
				}
			});
		}
	}
}

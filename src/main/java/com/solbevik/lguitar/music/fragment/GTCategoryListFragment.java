/*
 * Shows a paged list of music in one category and loads it from the network. musicianClick stores
 * the category and posts a refresh message to mUIHandler. The handler calls refreshData, which
 * resets or advances curPage, builds the request URL and gives the result to a
 * CategoryMusicListener, which fills mList and updates the adapter. The load-more gesture and
 * onRefresh start a short thread that only posts the same messages, so refreshData itself runs on
 * the handler's thread. setBodyView must run before init, because init reads rootView.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.CategoryEntity;
import com.solbevik.lguitar.music.model.CategoryEntity.CategoryForJEntity;
import com.solbevik.lguitar.music.model.CategoryMusicEntity;
import com.solbevik.lguitar.music.model.CategoryMusicEntity.CategoryMusicListEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.CategoryMusicParser;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GTCategoryListFragment extends
		BaseBGFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	Context mb_context;
	XListView mb_lstFragmentGtMusicianMessage;
	CategoryMusicAdapter mb_musicianAdapter;
	private View rootView;
	/**
	 * Bound to the Looper of the thread that builds the fragment; messages 0 and 1 map to refresh
	 * and load-more.
	 */
	Handler mUIHandler = new UiHandler(GTCategoryListFragment.this);

	private static final int WHAT_DID_REFRESH = 0;
	private static final int WHAT_DID_MORE = 1;
	private CategoryEntity.CategoryForJEntity categoryForJEntity;
	/**
	 * Zero-based page index sent in the request; the listener treats page 0 as a fresh load.
	 */
	int curPage = 0;
	List<CategoryMusicListEntity> mList = new ArrayList<CategoryMusicEntity.CategoryMusicListEntity>();

	ImageLoader imageLoader;

	private void init(View rootView) {

		mb_lstFragmentGtMusicianMessage = (XListView) rootView
				.findViewById(R.id.mb_lstFragmentGtMusicianMessage);
		mb_lstFragmentGtMusicianMessage.setPullRefreshEnable(false);
		mb_lstFragmentGtMusicianMessage.setPullLoadEnable(true);
		mb_lstFragmentGtMusicianMessage.setOnItemClickListener(this);
		mb_lstFragmentGtMusicianMessage.setXListViewListener(this);

		mb_musicianAdapter = new CategoryMusicAdapter(this);
		mb_lstFragmentGtMusicianMessage.setAdapter(mb_musicianAdapter);

	}

	final void noMoreToLoad() {
		mb_lstFragmentGtMusicianMessage.noMoreToLoad();
		mb_lstFragmentGtMusicianMessage.setRefreshTime(""
				+ DateFormat.getInstance().format(new Date()));
	}

	final void onLoad() {
		mb_lstFragmentGtMusicianMessage.stopRefresh();
		mb_lstFragmentGtMusicianMessage.stopLoadMore();
		mb_lstFragmentGtMusicianMessage.setRefreshTime(""
				+ DateFormat.getInstance().format(new Date()));
	}


	@Override
	public void init() {
		mb_context = getActivity();
		imageLoader = new ImageLoader(mb_context);
		init(rootView);

	}
	
	public void musicianClick(CategoryForJEntity categoryForJEntity) {
		// 获取列表
		this.categoryForJEntity = categoryForJEntity;
		Message message = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
		mUIHandler.sendMessage(message);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// List positions are one ahead of mList indices: position 1 maps to mList.get(0). Position
		// 0 and positions past the end are ignored.
		final int index = position - 1;
		if (mList != null) {
			if (index < 0 || index >= mList.size()) {
				return;
			}
			CategoryMusicListEntity musician = mList.get(index);
			MusicianMusicEntity item = new MusicianMusicEntity();
			item.setId(musician.getId());
			item.setTitle(musician.getTitle());
			item.setSinger(musician.getSinger());
			item.setTrackCount(musician.getTrackcount());
			
			// A row tap downloads the music directly with only id, title, singer and track count;
			// the row's button opens the detail screen instead.
			MusicDownAndPlay.downloadMusic(mb_context, item);
		}

	}

	@Override
	public View setBodyView() {
		
		rootView = layoutInflater.inflate(
				R.layout.fg_gtcategorylist, null);
		return rootView;
	}
	public void refreshData(final int action) {
		if (!WebUtils.checkIfNetworkIsAvailable(mb_context)) {
			if (isAdded()) {
				DialogUtil.getInstance(mb_context).showToast(
						getResources().getString(R.string.no_network));
				netError();
			}
		} else {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.context = mb_context;
			requestInfo.parser = new CategoryMusicParser();
			switch (action) {
			case WHAT_DID_REFRESH:
				// A refresh starts again at page 0 and empties mList, so the listener appends the
				// new first page to an empty list.
				curPage = 0;
				mList.clear();
				break;

			case WHAT_DID_MORE:
				curPage++;
				break;

			}
			// Fills the format with the category id, the page and a page size of 20; musicianClick
			// must have set categoryForJEntity first.
			String requestUrl = String
					.format(Constants.getCATEGORY_MUSIC_URL(mb_context),
							categoryForJEntity.getId(), curPage, 20);
			requestInfo.requestUrl = requestUrl;
			AsyncNetClient netClient = new AsyncNetClient(mb_context);
			netClient.executeGet(false, requestInfo, true,
					new CategoryMusicListener(this));
		}

	}

	@Override
	public void setRefresh() {
		Message message = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
		mUIHandler.sendMessage(message);

	}

	@Override
	public void onRefresh() {
		Thread thread = new Thread(new RefreshTask(this));
		thread.start();
	}

	@Override
	public void onLoadMore() {
		Thread thread = new Thread(new LoadMoreTask(this));
		thread.start();
	}

}

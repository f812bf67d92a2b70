/*
 * Shows the logged-in user's collected songs fetched from the server and starts a download of a
 * tapped song. setDataSource calls refreshData, which checks the network, sets mList to null and
 * issues a GET parsed by MusicListParser. QueryListListener then stores the parsed list, hands it
 * to the adapter and switches between the list and the empty view. MusicListAdapter renders rows
 * from mList through ViewHolder, and onItemClick reads the same list by position.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.MusicListParser;
import com.solbevik.lguitar.music.ui.EmptyView;
import com.solbevik.lguitar.music.ui.MyToolsView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.HttpRequestUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.TextUtil;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared by the listener, the adapter and the click handler; it is null while a refresh
	 * request is in flight.
	 */
	List<MusicianMusicEntity> mList = new ArrayList<MusicianMusicEntity>();
	SimpleListAdapter mAdapter;
	ListView musicListView;
	EmptyView emptyView;
	private ImageLoader imageLoader = new ImageLoader(mContext);
	protected  MyToolsView backToolsView;

	@Override
	protected void initControls() {
		setContentView(R.layout.activity_my_down_and_collect_list);

		musicListView = (ListView)findViewById(R.id.musician_list);
		musicListView.setOnItemClickListener(this);
		mAdapter = new MusicListAdapter();
		musicListView.setAdapter(mAdapter);
		emptyView = (EmptyView)findViewById(R.id.empty_view);
		backToolsView = (MyToolsView)findViewById(R.id.bnv_back_tools_collection);
		backToolsView.setContent(getResources().getDrawable(R.drawable.nwc_back_btn),
				getResources().getString(R.string.mycenter_my_collocection));
		backToolsView.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnv_back_tools_collection:
			finish();
			break;
		}
	}

	@Override
	protected void setDataSource() {
		refreshData();
	}

	private static final int WHAT_DID_REFRESH = 1;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The bounds check covers taps while mList is null or has fewer entries than the tapped
		// position.
		if(null != mList && position >= 0 && position < mList.size()){
			MusicianMusicEntity bean = mList.get(position);
			MusicDownAndPlay.downloadMusic(mContext, bean);
		}
	}

	public void refreshData() {
		if (!WebUtils.checkIfNetworkIsAvailable(mContext)) {

			// Without a network only a toast appears and the current list is left in place.
			DialogUtil.getInstance(mContext).showToast(getResources().getString(R.string.no_net_msg));

		} else {
			// Nulling the list marks the next response as a replacement rather than an append (see
			// onPostExecute).
			mList = null;
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.context = mContext;
			requestInfo.parser = new MusicListParser();
			requestInfo.requestUrl =  Constants.GET_USER_COLLECTION_URL   ;
			HttpRequestUtil requestUtil = new HttpRequestUtil();
			requestUtil.executeGet(requestInfo, new QueryListListener(this));
		}
	}

	class QueryListListener extends AccessNetListenerAdapter {

		public QueryListListener(MyCollectionActivity activity) {
			super("devuser", activity.mContext);
			
		}

		@Override
		public void onPreExecute() {

		}

		@Override
		public void onPostExecute(ReturnResult result) {
			super.onPostExecute(result);
			// After refreshData the parsed list becomes the new list; otherwise a non-empty result
			// is appended, and an empty one returns early so the views stay as they were.
			if (mList == null){
				mList = (List<MusicianMusicEntity>)result.getList();
			}
			else{
				if(result.getList().size() == 0){
					return;
				}
				mList.addAll((List<MusicianMusicEntity>) result.getList());
			}
			mAdapter.setList(mList);		
			mAdapter.notifyDataSetChanged();
			// With zero items the list is hidden and EmptyView shown; one or more items reverse
			// that.
			if(mList == null || mList.size() == 0){
				musicListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}else{
				musicListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Caches each row's text views so bindView need not search the view tree on every bind.
	 */
	class ViewHolder{
		TextView 
		artist_title_number,
		music_title_tv,
		music_author_tv,
		music_trackcount_tv,
		music_looknum_tv
		;
	}
	class MusicListAdapter extends SimpleListAdapter{

		@Override
		protected View newView() {
			View v=View.inflate(mContext, R.layout.musician_music_list_item_layout, null);
			ViewHolder vh=new ViewHolder();
			vh.artist_title_number=(TextView)v.findViewById(R.id.artist_title_number);
			vh.music_title_tv=(TextView)v.findViewById(R.id.music_title_tv);
			vh.music_author_tv=(TextView)v.findViewById(R.id.music_author_tv);
			vh.music_trackcount_tv=(TextView)v.findViewById(R.id.music_trackcount_tv);
			v.setTag(vh);
			return v;
		}

		@Override
		protected void bindView(View v, int position) {			
			// Positions outside mList leave the recycled row's previous text in place.
			if(null != mList && position >= 0 && position < mList.size()){
				MusicianMusicEntity bean = mList.get(position);
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				// Row numbers are 1-based: position 0 shows "1".
				viewHolder.artist_title_number.setText(String.valueOf(position+1));
				viewHolder.music_title_tv.setText(TextUtil.ObjectToString(bean.getTitle()));
				viewHolder.music_author_tv.setText(TextUtil.ObjectToString(bean.getSinger()));			
				viewHolder.music_trackcount_tv.setText(TextUtil.ObjectToString(bean.getTrackCount()));
			}
		}
	}
}

/*
 * Shows one artist category as a paged list, with a header grid of recommended artists above it.
 * musicianClick, setRefresh, onRefresh and onLoadMore only post a code to mUIHandler, whose
 * handleMessage calls refreshData. refreshData resets or advances curPage and asks for a page of
 * 20 artists; QueryArtistListListener then fills the shared mList and adjusts curPage. A category
 * switch also calls getRecommand, whose listener rebuilds the grid through addListView.
 * setBodyView must fill rootView before init runs, and conInfoEntity must be set through
 * musicianClick before any request, because both request paths read its URL.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.ArtistActivity;
import com.solbevik.lguitar.music.model.ArtistEntity;
import com.solbevik.lguitar.music.model.ArtistGroupRecommandEntity;
import com.solbevik.lguitar.music.model.ArtistGroupRecommandEntity.ArtistGroupRecommandListEntity;
import com.solbevik.lguitar.music.model.ConInfoEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.ArtistGroupRecommandParser;
import com.solbevik.lguitar.music.parser.ArtistListParser;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.music.ui.XListView.IXListViewListener;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;
import com.solbevik.lguitar.tan8staff.util.TextUtil;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 吉他首页->音乐人LIST
 */
public class GTMusicianListFragment extends BaseBGFragment implements OnItemClickListener, IXListViewListener {
	/**
	 * Holds the grid rows built by addListView; it lives in headView, the list's header, so it
	 * scrolls with the list.
	 */
	LinearLayout mb_layoutFragmentGtMusicianCoverGrid; // 详情内GRID
	XListView mb_lstFragmentGtMusicianMessage; //详请内LIST
	ArtistListAdapter mb_musicianAdapter;
	
	/**
	 * Message codes for mUIHandler: 0 and 1 both restart at page 0 with an empty mList, but only 1
	 * also reloads the recommended grid.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	
	private ConInfoEntity conInfoEntity;
	
	private View rootView;
	
	/**
	 * Shared with ArtistListAdapter for the row photos; addListView makes its own loader for each
	 * grid cell instead.
	 */
	ImageLoader imageLoader;
	
	Context mb_context;
	@Override
	public void init() {
		mb_context = getActivity();
		imageLoader = new ImageLoader(mb_context);
		init(rootView);
	}

	/**
	 * 动态向grid添加view
	 */
	final void addListView(final List<ArtistGroupRecommandEntity.ArtistGroupRecommandListEntity> mGroupDetailList,int rowNum,int colNum) {
		// Builds rowNum horizontal rows of colNum cells each; cell index is i*colNum+j, so 2 rows
		// of 3 cover indexes 0 to 5.
		// A group without recommended singers gets no grid (the padding cells below copy the last one).
		if (mGroupDetailList.size() == 0) {
			return;
		}
		for(int i=0;i<rowNum;i++){
			 LinearLayout lineLayout = new LinearLayout(mb_context);
			 for(int j=0;j<colNum;j++){
				 final int num = i*colNum+j;
				 final ArtistGroupRecommandListEntity entity;
				 //修正
				 if(num>=mGroupDetailList.size()){
					 entity = mGroupDetailList.get(mGroupDetailList.size()-1);
				 }else{
					 entity = mGroupDetailList.get(num);
				 }
				 View item = LayoutInflater.from(mb_context).inflate(R.layout.fragment_gt_musician_cover_grid_item, null);
				 LinearLayout.LayoutParams  layout =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				 layout.weight =1;
				 if((i==rowNum-1)&&(mGroupDetailList.size()<=1)){
				 }else if(i==rowNum-1){
				 }
				 layout.setMargins(PixelUtil.dip2px(mb_context,12), PixelUtil.dip2px(mb_context,5),PixelUtil.dip2px(mb_context,12), PixelUtil.dip2px(mb_context,5));
				 TextView title =(TextView)item.findViewById(R.id.group_detail_coverimg_title);
				 TextView stitle =(TextView)item.findViewById(R.id.group_detail_coverimg_short_title);
				 ImageView imageV = (ImageView) item.findViewById(R.id.group_detail_coverimg_iv);
				 title.setText(entity.getSinger());
				 //没有subtitle
				 stitle.setVisibility(View.GONE);
				 //加载图片
				 ImageLoader imageLoader = new ImageLoader(mb_context);
				 imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(entity.getImg()), imageV);
				 // Rebuilds an ArtistEntity from the grid entry's fields and opens ArtistActivity
				 // with it as "item"; unlike onItemClick, no "flag" extra is sent.
				 item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ArtistEntity artistEntity = new ArtistEntity();
						artistEntity.setCategoryId(entity.getCategory_id());
						artistEntity.setId(entity.getId());
						artistEntity.setMusiccount(entity.getMusiccount());
						artistEntity.setPianocount(entity.getPianocount());
						artistEntity.setSearchKey(entity.getSearch_key());
						artistEntity.setSinger(entity.getSinger());
						artistEntity.setTitlepic(entity.getImg());
						artistEntity.setViews(entity.getViews());
						Intent intent = new Intent(mb_context, ArtistActivity.class);
						intent.putExtra("item", artistEntity);
						startActivity(intent);
					}
				});
				 lineLayout.addView(item,layout);
				 // Padding cells stay in the row but are invisible. With 4 singers in 2 rows of 3,
				 // cells 4 and 5 still hold their space, so cells 3 to 5 share the row just as a
				 // full row does.
				 if(num>=mGroupDetailList.size()){
					 item.setVisibility(View.INVISIBLE);
				 }
			 }
			 LinearLayout.LayoutParams  lineParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
 			// Rows are only appended, so the caller must clear the grid first, as
 			// QueryArtistGroupRecommandListListener does.
 			mb_layoutFragmentGtMusicianCoverGrid.addView(lineLayout,lineParams);
		}
	}
	
	/**
	 * 获取音乐人推荐分组
	 */
	private void getRecommand(){
		RequestInfo info = new RequestInfo();
		info.context = mb_context;
		// The format gets the category URL, a page size of 20 and curPage, which refreshData has
		// just set to 0 on a category switch.
		info.requestUrl = String.format(Constants.getARTIST_GROUP_RECOMMAND_URL(mb_context), conInfoEntity.getUrl(),20,curPage);
		info.parser = new ArtistGroupRecommandParser();
		new AsyncNetClient(mb_context).executeGet(false,info, true, new QueryArtistGroupRecommandListListener(this));
	}
	
	/** 初始化View */
	private void init(View rootView) {
		//LIST头
		View headView =LayoutInflater.from(mb_context).inflate(R.layout.fragment_gt_musician_official_layout, null);
		mb_layoutFragmentGtMusicianCoverGrid = (LinearLayout) headView.findViewById(R.id.fragment_gt_musician_cover_grid);
		mb_lstFragmentGtMusicianMessage = (XListView)rootView.findViewById(R.id.fragment_gt_musician_lst_message);
		// Because headView is a list header, list positions no longer match mList indexes;
		// onItemClick corrects for that.
		mb_lstFragmentGtMusicianMessage.addHeaderView(headView);
		mb_lstFragmentGtMusicianMessage.setPullRefreshEnable(false);
		// Paging comes only from load-more, which calls onLoadMore; pull-down refresh is turned
		// off.
		mb_lstFragmentGtMusicianMessage.setPullLoadEnable(true);
		mb_lstFragmentGtMusicianMessage.setOnItemClickListener(this);
		mb_lstFragmentGtMusicianMessage.setXListViewListener(this);
		mb_musicianAdapter = new ArtistListAdapter(this);
		mb_lstFragmentGtMusicianMessage.setAdapter(mb_musicianAdapter);
	}
	
	final void noMoreToLoad(){
		mb_lstFragmentGtMusicianMessage.noMoreToLoad();
		mb_lstFragmentGtMusicianMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
	}
	
	/**
	 * 停止刷新，停止加载更多，设置时间
	 */
	final void onLoad() {
		// QueryArtistListListener calls this after each failed page and each page that returned
		// rows, ending whichever indicator is showing.
		mb_lstFragmentGtMusicianMessage.stopRefresh();
		mb_lstFragmentGtMusicianMessage.stopLoadMore();
		mb_lstFragmentGtMusicianMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));
	}
	
	@Override
	public View setBodyView() {
		rootView = layoutInflater.inflate(R.layout.fragment_gt_musician_layout, null);

		return rootView;
	}
	
	/************************** 接口回调区域  ****************************/
	
	/**
	 * 切换音乐人分类并刷新
	 */
	public void musicianClick(ConInfoEntity conInfoEntity){
		// The new category is stored before the message is posted, so refreshData, run later by
		// mUIHandler, builds its URLs from it.
		this.conInfoEntity = conInfoEntity;
		Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
		mUIHandler.sendMessage(msg);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Two list positions come before the first artist, and headView is one of them, so
		// position 2 opens mList.get(0); header taps give a negative index and are ignored.
		int index = position-2;
		if(mList!=null&&index<mList.size()&&index>=0){
			ArtistEntity entity = mList.get(index);
			Intent intent = new Intent(mb_context,ArtistActivity.class);
			intent.putExtra("item", entity);
			intent.putExtra("flag", "artist");
			startActivity(intent);
			
		}
	}

	@Override
	public void onRefresh() {
		
				// 发消息通知UIHandler来更新UI组件
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = mUIHandler.obtainMessage();
		            msg.what = WHAT_DID_REFRESH;
		            msg.sendToTarget();
				}
			}).start();
		
	}

	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mUIHandler.obtainMessage(WHAT_DID_MORE).sendToTarget();
			}
		}).start();
	}

	public void refreshData(final int msg) {
		
		// Without a network no request is made. The toast and the error state run only while the
		// fragment is attached, because getResources needs that.
		if (!WebUtils.checkIfNetworkIsAvailable(mb_context)) {
			if (isAdded()) {
				DialogUtil.getInstance(mb_context).showToast(getResources().getString(R.string.yuepu_pull_to_refresh_network_error));
				netError();
			}
		} else {
			ArtistListParser parser = new ArtistListParser();
			RequestInfo info = new RequestInfo();

			info.context = mb_context;
			info.parser = parser;
			if (msg == WHAT_DID_LOAD_DATA) {//刷新
				curPage = 0;
				mList.clear();
			} else if (msg == WHAT_DID_REFRESH) {//切换音乐人大类
				curPage = 0;
				mList.clear();
				//重新刷数据
				getRecommand();
			} else if (msg == WHAT_DID_MORE) {//加载更多
				// curPage is raised before the request; QueryArtistListListener lowers it again if the
				// request fails, so the next load-more asks for the same page.
				curPage++;
			}
			// Every path reads the category URL here, so a null conInfoEntity throws before any
			// request is sent.
			String id = conInfoEntity.getUrl();
			info.requestUrl = String.format(Constants.getGROUP_ARTISTS_URL(mb_context), id,20,curPage);
			
			// The reply goes to QueryArtistListListener, which hides the list while page 0 loads
			// and appends each page to mList.
			new AsyncNetClient(mb_context).executeGet(info,true,new QueryArtistListListener(this));
		}
	}
	
	
	/**
	 * Shared with ArtistListAdapter.bindView and QueryArtistListListener; refreshData clears it
	 * for page 0, and the listener appends each later page.
	 */
	List<ArtistEntity> mList = new ArrayList<ArtistEntity>();
	/**
	 * Zero-based page index sent with each request.
	 */
	int curPage = 0;
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment. Each known
	 * code is passed unchanged to refreshData, and other codes are ignored.
	 */
	Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				refreshData(WHAT_DID_LOAD_DATA);
				break;
			case WHAT_DID_REFRESH:
				refreshData(WHAT_DID_REFRESH);
				break;
			case WHAT_DID_MORE:
				refreshData(WHAT_DID_MORE);
				break;
			}
		}
	};
	
	
	@Override
	public void setRefresh() {
		// Reloads the current category the same way musicianClick does, without changing
		// conInfoEntity.
		Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
		mUIHandler.sendMessage(msg);
	}
	
}

/*
 * Shows a paged list of discussion posts fetched from the network, with pull-up to load more and
 * tap to open a post in DiscussUrlActivity. Every load goes through mUIHandler. The first load,
 * taps on the error background, and the list's refresh and load-more callbacks all post a message,
 * and the handler calls refreshData with 0 for a fresh list or 1 for the next page. refreshData
 * tracks the page in curPage and starts an asynchronous GET. Its DiscussListListener appends the
 * parsed posts to mList, updates the adapter and resets the list's loading state.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracking.SessionTracker;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.DiscussEntity;
import com.solbevik.lguitar.music.model.DiscussEntity.DiscussMessageEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.DiscussParser;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.music.ui.XListView.IXListViewListener;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.TextUtil;
import com.solbevik.lguitar.tan8staff.util.WebUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能名称：讨论列表
 * 
 */
public class DiscussActivity extends Activity implements AdapterView.OnItemClickListener,
		IXListViewListener {

	/** The mb_layout body bg. */
	private RelativeLayout mb_layoutBodyBg;

	/** The mb_lst discuss message. */
	XListView mb_lstDiscussMessage;

	/**
	 * These message codes double as refreshData flags: WHAT_DID_REFRESH reloads from page 0 and
	 * WHAT_DID_MORE fetches the next page.
	 */
	private static final int WHAT_DID_REFRESH = 0;
	private static final int WHAT_DID_MORE = 1;
	ImageLoader imageLoader;

	/** The mb_discuss adapter. */
	DiscussListAdapter mb_discussAdapter;
	/**
	 * Created along with the activity, so refreshData always runs on the main thread, even when
	 * the message is posted from the threads started in onRefresh and onLoadMore.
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
			}
		}
	};
	/**
	 * Zero-based index of the last page requested. It grows by one per load-more and drops back by
	 * one when a later page fails.
	 */
	int curPage = 0;

	/**
	 * 功能（Activity调授）：页面初始化方法 功能方法名:init
	 */
	private void init() {
		mb_layoutBodyBg = (RelativeLayout) findViewById(R.id.mb_layoutDiscussBodyBg);
		mb_lstDiscussMessage = ((XListView) findViewById(R.id.mb_lstDiscussMessage));
		// Only pull-up loading is enabled; a full reload happens through discussClick, for example
		// when the error background is tapped.
		mb_lstDiscussMessage.setPullRefreshEnable(false);
		mb_lstDiscussMessage.setPullLoadEnable(true);
		mb_lstDiscussMessage.setOnItemClickListener(this);
		mb_lstDiscussMessage.setXListViewListener(this);
		mb_discussAdapter = new DiscussListAdapter();
		mb_lstDiscussMessage.setAdapter(mb_discussAdapter);
		// The body background is shown on network errors, so tapping it retries from the first
		// page.
		mb_layoutBodyBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discussClick();
			}
		});
		discussClick();
	}

	final void netError() {
		mb_layoutBodyBg.setVisibility(View.VISIBLE);
	}

	final void netSuccess() {
		mb_layoutBodyBg.setVisibility(View.GONE);
	}

	/**
	 * Marks the list as having no more pages; it is called instead of onLoad when a page comes
	 * back empty.
	 */
	final void noMoreToLoad() {
		mb_lstDiscussMessage.noMoreToLoad();
		mb_lstDiscussMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));

	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the current time as the last
	 * refresh time.
	 */
	final void onLoad() {
		mb_lstDiscussMessage.stopRefresh();
		mb_lstDiscussMessage.stopLoadMore();
		mb_lstDiscussMessage.setRefreshTime("" + DateFormat.getInstance().format(new Date()));

	}

	/**
	 * Discuss click.
	 */
	public void discussClick() {
		Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
		mUIHandler.sendMessage(msg);
	}

	/**
	 * 功能（Activity调授）：创建页面 功能方法名:onCreate
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deciuss);
		imageLoader = new ImageLoader(this);
		init();
	}

	/**
	 * 功能（继承List类）：列表项目被点击后，触发此事件 功能方法名:onItemClick
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is reduced by one before indexing mList, so position 1 opens
		// mList[0]. Position 0, and any position past the end of the list, does nothing.
		position--;
		if (mList != null && position >= 0 && position < mList.size()) {
			DiscussMessageEntity e = mList.get(position);
			Intent intent = new Intent(this, DiscussUrlActivity.class);
			intent.putExtra("url",e.getDetailurl());
			intent.putExtra("title",e.getSubject());
			startActivity(intent);
		}

	}

	/**
	 * 加载更多（当还有未加载更多数据时执行）.
	 */
	@Override
	public void onLoadMore() {
		// The thread only posts a message; the load itself runs on the main thread through
		// mUIHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
			}
		}).start();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}

	/**
	 * 执行刷新数据的操作.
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

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}

	/**
	 * Refresh data.
	 * 
	 * @param flag
	 *            (刷新的标志)
	 */
	public void refreshData(int flag) {
		// The cache flag is set to true here and passed to the request.
		boolean isNeedCache = true;
		// Without a network, no request is made and curPage is left unchanged; the error
		// background is shown so the user can tap to retry.
		if (!WebUtils.checkIfNetworkIsAvailable(DiscussActivity.this)) {
			DialogUtil.getInstance(DiscussActivity.this).showToast(
					getResources().getString(R.string.wifi_close));
			netError();
		} else {
			RequestInfo ri = new RequestInfo();
			ri.context = this;
			ri.parser = new DiscussParser();
			//初始化刷新
			if (flag == WHAT_DID_REFRESH) {
				// A refresh restarts at page 0 and empties the list before the request, so the
				// listener's addAll rebuilds it from scratch.
				curPage = 0;
				mList.clear();
			} else if (flag == WHAT_DID_MORE) {// 开始加载新页面
				curPage++;
			}
			// The URL template receives 20 and then curPage. For example, after a refresh followed
			// by two load-mores, curPage is 2.
			ri.requestUrl = String.format(Constants.getDISCUSS_URL(this), 20,
					curPage);
			AsyncNetClient ac = new AsyncNetClient(this);
			ac.executeGet(ri, isNeedCache, new DiscussListListener());
		}
	}

	List<DiscussMessageEntity> mList = new ArrayList<DiscussMessageEntity>();

	/**
	 * Formats a millisecond timestamp with the given pattern, and returns null if formatting
	 * throws.
	 */
	public static String DateToString(Long i, String pat) {
		Date currentTime = new Date(i);
		SimpleDateFormat formatter = new SimpleDateFormat(pat);
		formatter.applyPattern(pat);
		String dateString = null;

		try {
			dateString = formatter.format(currentTime);
		} catch (Exception e) {

		}

		return dateString;
	}

	/**
	 * 讨论列表的适配器
	 */
	class DiscussListAdapter extends SimpleListAdapter {

		@Override
		protected void bindView(View view, int position) {
			// Positions outside mList return early and leave the recycled row showing what it
			// showed before.
			if (mList == null || position < 0 || position >= mList.size()) {
				return;
			}
			DiscussMessageEntity entity = mList.get(position);
			// The ViewHolder tag is set in newView, so rows bound here must come from newView.
			ViewHolder ldlv = (ViewHolder) view.getTag();
			imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(entity.getPicfull()), ldlv.imvItemListDiscuss);
			ldlv.lblItemListDiscussTitle.setText(TextUtil.ObjectToString(entity.getSubject()));
			ldlv.lblItemListDiscussName.setText(TextUtil.ObjectToString(entity.getAuthor()));
			ldlv.lblItemListDiscussCount.setText(TextUtil.ObjectToString(entity.getAttachment()));
			ldlv.lblItemListDiscussTime.setText(TextUtil.ObjectToDate(entity.getDateline()));
		}

		@Override
		protected View newView() {
			View view = View.inflate(DiscussActivity.this, R.layout.item_list_deiscuss, null);
			ViewHolder ldlv = new ViewHolder();
			ldlv.imvItemListDiscuss = (ImageView) view.findViewById(R.id.imvItemListDiscuss);
			ldlv.lblItemListDiscussTitle = (TextView) view.findViewById(R.id.lblItemListDiscussTitle);
			ldlv.lblItemListDiscussName = (TextView) view.findViewById(R.id.lblItemListDiscussName);
			ldlv.lblItemListDiscussCount = (TextView) view.findViewById(R.id.lblItemListDiscussCount);
			ldlv.lblItemListDiscussTime = (TextView) view.findViewById(R.id.lblItemListDiscussTime);
			view.setTag(ldlv);
			return view;
		}

	}

	/**
	 * 讨论请求的监听事件
	 */
	class DiscussListListener extends AccessNetListenerAdapter {

		public DiscussListListener() {
			super("liming", DiscussActivity.this);
		}

		@Override
		public void onFailure() {
			super.onFailure();
			// A failed first page shows the error background. A failure at any page also clears
			// the loading indicators through onLoad.
			if(curPage==0){
				netError();
			}
			// The failed page is asked for again by the next load-more.
			if(curPage>0){
				curPage--;
			}
			onLoad();
		}

		@Override
		public void onPostExecute(ReturnResult rr) {
			super.onPostExecute(rr);
			// Only a successful first page hides the error background.
			if(curPage==0){
				netSuccess();
			}
			mb_lstDiscussMessage.setVisibility(View.VISIBLE);
			List<DiscussMessageEntity> dmeList = ((DiscussEntity) rr.getEntity()).getData();
			if(mList==null){
				mList=dmeList;
			}else{
				// An empty page ends paging through noMoreToLoad and returns before setList,
				// notifyDataSetChanged and onLoad. For example, if page 3 is empty, curPage stays
				// 3 and the list keeps pages 0 to 2.
				if(dmeList.size()==0){
					noMoreToLoad();
					return;
				}
				mList.addAll(dmeList);
			}
			// The adapter is given the same mList instance each time, and the notify call redraws
			// it with the appended rows.
			mb_discussAdapter.setList(mList);
			mb_discussAdapter.notifyDataSetChanged();
			onLoad();
		}

		@Override
		public void onPreExecute() {
			// The list is hidden only while a first page loads, so a load-more keeps the existing
			// rows visible.
			if(curPage==0){
				mb_lstDiscussMessage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds a row's child views, found once in newView, so bindView does not repeat the
	 * findViewById lookups.
	 */
	class ViewHolder {

		ImageView imvItemListDiscuss;

		TextView lblItemListDiscussTitle;

		TextView lblItemListDiscussName;

		TextView lblItemListDiscussCount;

		TextView lblItemListDiscussTime;
	}

}

/*
 * Builds a recommendation screen with a looping banner pager on top and, below it, titled sections
 * of songs laid out in grids. init starts two independent network requests, and each listener
 * stores its parsed result in this fragment before building views. The banner listener builds the
 * pager through setBannerView, and the list listener builds the sections through setRecommandView,
 * which calls addListView once per section. mb_tabList and mb_dots hold one banner view and one
 * dot per banner at the same index, shared by the pager adapter, the page listener and the
 * auto-advance handler. onStart schedules a two-second timer that the handler turns into page
 * moves, onStop shuts it down, and setRefresh clears views and lists before refetching.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.BannerEntity;
import com.solbevik.lguitar.music.model.BannerListEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.RecommandEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.RecommandBannerParser;
import com.solbevik.lguitar.music.parser.RecommandParser;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GTRecommandFragment extends BaseBGFragment implements
		OnClickListener {

	private LinearLayout mb_layoutGTRecommandBody;
	private LinearLayout mb_layoutGTRecommandTitle;
	private TextView mb_lblGTRecommandMore;
	/**
	 * One ImageView per banner, in server order; pager positions map onto it modulo its size, so
	 * one view serves many positions.
	 */
	List<ImageView> mb_tabList = new ArrayList<ImageView>();
	ViewPager pagerBanner;
	Context mb_context;
	/**
	 * Indicator dots at the same indexes as mb_tabList; mb_oldPosition is the index of the dot
	 * currently drawn as focused.
	 */
	ArrayList<View> mb_dots = new ArrayList<View>();
	int mb_oldPosition = 0;
	List<BannerListEntity> bannerList;
	private boolean isPad;
	/**
	 * Static, so once setRecommandView sets both to 4 on a pad, every later instance in the
	 * process also uses 4.
	 */
	private static int RECOMMAND_SHOW_LINE = 3;
	private static int RECOMMAND_SHOW_COLUMN = 3;
	List<RecommandEntity.RecommandListEntity> recommandListEntities;
	/**
	 * Items past the first RECOMMAND_SHOW_LINE * RECOMMAND_SHOW_COLUMN of the last section, kept
	 * for the "more" label; it is a subList view backed by that section's list.
	 */
	private List<RecommandEntity.RecommandListForJEntity> lastRecommendlist;
	private LinearLayout lastLin;
	private ImageLoader imageLoader;
	private View rootView;
	private int screenWidth;

	/**
	 * Appends rows of column cells to the body layout, and row is only a cap: it drops to
	 * ceil(size / column) when fewer rows are needed, e.g. 5 items with 3 columns gives 5 / 3 = 1
	 * < 3 and remainder 2, so 2 rows. With 14 items the cap of 3 holds and 9 show, unless button
	 * is set on a pad, where row becomes ceil(14 / 3) = 5 and everything shows at once.
	 */
	private void addListView(final List<RecommandEntity.RecommandListForJEntity> list, int row, int column, boolean button) {
		if (list.size() / column < row) {
			if (list.size() % column == 0) {
				row = list.size() / column;
			} else {
				row = list.size() / column + 1;
			}
		}
		if(isPad && button) {
			if (list.size() % column == 0) {
				row = list.size() / column;
			} else {
				row = list.size() / column + 1;
			}
			
		}
		for (int i = 0; i < row; i++) {
			LinearLayout linearlayout = new LinearLayout(mb_context);
			for (int j = 0; j < column; j++) {
				final int l = i * column + j;
				RecommandEntity.RecommandListForJEntity data = null;
				// Slots past the end still get a view, filled with the last item and then made
				// invisible, so every row keeps column equal-weight slots and the last row lines
				// up with the others.
				if (l >= list.size()) {
					data = list.get(list.size() - 1);
				} else {
					data = list.get(i * column + j);
				}
				LayoutInflater VI = LayoutInflater.from(mb_context);
				View view = null;
				view = VI.inflate(R.layout.mb_gt_frame, null);
				LinearLayout.LayoutParams paramsLin = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Weight 1 with equal margins splits the row width evenly among the cells.
				paramsLin.weight = 1.0f;
				paramsLin.setMargins(PixelUtil.dip2px(mb_context, 10), PixelUtil.dip2px(mb_context, 5), PixelUtil.dip2px(mb_context, 10), PixelUtil.dip2px(mb_context, 5));
				TextView tvTitle = (TextView) view
						.findViewById(R.id.mb_lblGTMusicianTitle);
				TextView tvSinger = (TextView) view
						.findViewById(R.id.mb_lblGTSingerTitle);
				ImageView ivMusic = (ImageView) view
						.findViewById(R.id.mb_ivGTMusic);
				tvTitle.setText(data.getTitle());
				tvSinger.setText(data.getSinger());
				ImageLoader imageLoader=new ImageLoader(mb_context);
				imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(data
						.getImg()), ivMusic);
				ivMusic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the item again by the captured index at click time, then hands its
						// id, title, singer and track count to MusicDownAndPlay.downloadMusic.
						RecommandEntity.RecommandListForJEntity data = list.get(l);
						MusicianMusicEntity musicianMusicEntity = new MusicianMusicEntity();
						musicianMusicEntity.setId(data.getId());
						musicianMusicEntity.setTitle(data.getTitle());
						musicianMusicEntity.setSinger(data.getSinger());
						musicianMusicEntity.setTrackCount(data.getTrackcount());
						MusicDownAndPlay.downloadMusic(mb_context,
								musicianMusicEntity);
					}
				});
				linearlayout.addView(view, paramsLin);
				if(l>=list.size()) {
					view.setVisibility(View.INVISIBLE);
				}
			}
			// Runs for every row of the last section and assigns the same tail each time, starting
			// at index LINE * COLUMN (9 on a phone); lastLin ends up as the last row built.
			if(button) {
				lastRecommendlist = list.subList(
						RECOMMAND_SHOW_LINE * RECOMMAND_SHOW_COLUMN,
						list.size());
				lastLin = linearlayout;
			}
			LinearLayout.LayoutParams paramsLinBody = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramsLinBody.gravity = Gravity.CENTER_HORIZONTAL;
			mb_layoutGTRecommandBody.addView(linearlayout, paramsLinBody);
		}
	}

	/**
	 * Fetches the banners with RecommandBannerParser; GetBannerListListener stores the result in
	 * bannerList and builds the pager.
	 */
	private void getBanner() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = mb_context;
		requestInfo.requestUrl = Constants.getRECOMMAND_BANNER_URL(mb_context);
		requestInfo.parser = new RecommandBannerParser();
		new AsyncNetClient(mb_context).executeGet(requestInfo, true,
				new GetBannerListListener(this));
	}

	/**
	 * Fetches the song sections with RecommandParser; GetRecommandListListener stores them and
	 * builds the grids.
	 */
	private void getRecommand() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = mb_context;
		requestInfo.requestUrl = Constants.getRECOMMAND_URL(mb_context);
		requestInfo.parser = new RecommandParser();
		new AsyncNetClient(mb_context).executeGet(requestInfo, true,
				new GetRecommandListListener(this));
	}

	/**
	 * Needs mb_context already set, since both requests take it; the two requests can finish in
	 * either order because each writes only its own layout.
	 */
	private void init(View view) {
		mb_layoutGTRecommandTitle = (LinearLayout) view
				.findViewById(R.id.mb_layoutGTRecommandTitle);
		mb_layoutGTRecommandBody = (LinearLayout) view
				.findViewById(R.id.mb_layoutGTRecommandBody);
		mb_lblGTRecommandMore = (TextView) view
				.findViewById(R.id.mb_lblGTRecommandMore);
		mb_lblGTRecommandMore.setOnClickListener(this);
		getBanner();
		getRecommand();
	}

	private void setItemHeigth(BaseAdapter baseAdapter, GridView gridView) {
		for (int i = 0; i < 3; i++) {
			View childView = baseAdapter.getView(i, null, gridView);
			childView.measure(0, 0);
			childView.getMeasuredHeight();
		}

	}

	/**
	 * For each section, adds a header whose name is split into its first two characters and the
	 * rest, then the section's grid. Only the last section can get the "more" button, and only
	 * when it holds more than one screen's LINE * COLUMN items, e.g. 10 or more on a phone (3 * 3
	 * = 9).
	 */
	final void setRecommandView() {
		for (int i = 0; i < recommandListEntities.size(); i++) {
			RecommandEntity.RecommandListEntity data = recommandListEntities
					.get(i);
			ArrayList<RecommandEntity.RecommandListForJEntity> recommendlist = data
					.getRecommendlist();
			LayoutInflater VI = LayoutInflater.from(mb_context);
			View view = null;
			view = VI.inflate(R.layout.recommand_item_head, null);
			LinearLayout.LayoutParams paramsLin = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramsLin.setMargins(PixelUtil.dip2px(mb_context, 12), 0, PixelUtil.dip2px(mb_context, 12), 0);
			TextView tvTitle = (TextView) view.findViewById(R.id.t1);
			TextView tvSubtitle = (TextView) view.findViewById(R.id.t2);
			view.findViewById(R.id.lb1);
			String title = data.getName();
			tvTitle.setText(title.substring(0, 2));
			tvSubtitle.setText(title.substring(2, title.length()));
			mb_layoutGTRecommandBody.addView(view, paramsLin);
			if (isPad) {
				RECOMMAND_SHOW_LINE = RECOMMAND_SHOW_COLUMN = 4;
			}
			boolean button = false;
			if (i == recommandListEntities.size() - 1 && recommendlist.size() > RECOMMAND_SHOW_LINE * RECOMMAND_SHOW_COLUMN) {
				button = true;
				// On a pad the label stays hidden because addListView already shows every row
				// there.
				if (!isPad) {
					mb_lblGTRecommandMore.setVisibility(TextView.VISIBLE);
				}
			}
			addListView(recommendlist, RECOMMAND_SHOW_LINE, RECOMMAND_SHOW_COLUMN, button);
		}
	}

	/**
	 * Keeps a plain reference to the fragment and assigns bannerList before setBannerView reads
	 * it; unlike the list listener it has no onFailure override.
	 */
	static class GetBannerListListener extends AccessNetListenerAdapter {
		final GTRecommandFragment fragment;

		public GetBannerListListener(GTRecommandFragment gtRecommandFragment) {
			super("devuser", gtRecommandFragment.mb_context);
			fragment = gtRecommandFragment;
		}

		@Override
		public void onPostExecute(ReturnResult result) {
			super.onPostExecute(result);
			BannerEntity bannerEntity = (BannerEntity) result.getEntity();
			fragment.bannerList = bannerEntity.getBannerList();
			fragment.setBannerView();
		}

		@Override
		public void onPreExecute() {
		}

	}

	/**
	 * Only this request reports to the base fragment: success calls netSuccess after the sections
	 * are built, failure calls netError.
	 */
	static class GetRecommandListListener extends AccessNetListenerAdapter {
		final GTRecommandFragment fragment;

		public GetRecommandListListener(GTRecommandFragment gtRecommandFragment) {
			super("devuser", gtRecommandFragment.mb_context);
			fragment = gtRecommandFragment;
		}

		@Override
		public void onPostExecute(ReturnResult result) {
			super.onPostExecute(result);
			RecommandEntity recommandListEntity = (RecommandEntity) result
					.getEntity();
			fragment.recommandListEntities = recommandListEntity.getData();
			fragment.setRecommandView();
			fragment.netSuccess();
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onFailure() {
			super.onFailure();
			fragment.netError();
		}

	}

	static class MyOnPageChangeListener implements OnPageChangeListener {
		final GTRecommandFragment fragment;

		MyOnPageChangeListener(GTRecommandFragment gtRecommandFragment) {
			fragment = gtRecommandFragment;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Maps the raw pager position onto a dot, e.g. with 5 banners page 12 selects dot 12 % 5 =
		 * 2, then resets the previous dot; currentItem keeps the raw position for the handler.
		 */
		public void onPageSelected(int arg0) {

			// 设置底部小点选中状态
			int pagerPosition = arg0 % fragment.mb_tabList.size();
			fragment.mb_dots.get(pagerPosition).setBackgroundResource(
					R.drawable.guide_point_focused);
			fragment.mb_dots.get(fragment.mb_oldPosition).setBackgroundResource(
					R.drawable.guide_point_normal);
			fragment.currentItem = arg0;
			fragment.mb_oldPosition = pagerPosition;
		}
	}

	static class GTRecommandPageAdapter extends PagerAdapter {
		final GTRecommandFragment fragment;

		GTRecommandPageAdapter(GTRecommandFragment gtRecommandFragment) {
			fragment = gtRecommandFragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// viewpager切换时无限循环
			position = position % fragment.mb_tabList.size();
			container.removeView(fragment.mb_tabList.get(position));
		}

		@Override
		public int getCount() {
			// Fewer than 4 banners gives a plain pager with exactly that many pages; 4 or more
			// gives Integer.MAX_VALUE pages, so swiping keeps wrapping through mb_tabList.
			return fragment.mb_tabList.size() < 4 ? fragment.mb_tabList.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// 如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
			int newPosition = position % fragment.mb_tabList.size();
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) == fragment.mb_tabList.get(newPosition)) {
					container.removeView(fragment.mb_tabList.get(newPosition));
					break;
				}
			}
			ViewParent vp = fragment.mb_tabList.get(newPosition).getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(fragment.mb_tabList.get(newPosition));
			}
			container.addView(fragment.mb_tabList.get(newPosition));
			return fragment.mb_tabList.get(newPosition);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Moves to the page after the current one, back to the first after the last of a short
			// list. This runs on the handler's thread, so
			// the executor thread never touches the view. While a reload has no banners yet, it waits.
			if (mb_tabList.isEmpty()) return;
			// With a short list the count is the banner count, so 3 banners go from page 2 to (2 +
			// 1) % 3 = 0; with Integer.MAX_VALUE the modulo just advances by one.
			pagerBanner.setCurrentItem((currentItem + 1) % pagerBanner.getAdapter().getCount());
		}
	};
	/**
	 * Raw pager position last selected, written by MyOnPageChangeListener and read by the handler.
	 */
	int currentItem = 0;
	private ScheduledExecutorService scheduledExecutor;

	/**
	 * 处理界面的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mb_lblGTRecommandMore:
			// As many rows as the rest needs: addListView cuts the count down to ceil(size / column).
			addListView(lastRecommendlist, lastRecommendlist.size(), RECOMMAND_SHOW_COLUMN, false);
			// The label is only shown on a phone, after lastRecommendlist was set for the last
			// section; hiding it keeps the tail from being appended twice.
			mb_lblGTRecommandMore.setVisibility(TextView.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		// 每2秒钟换一个播放画面，通过handler去更新
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		// The timer thread only posts a message, and only once a pager exists and holds a page;
		// the first tick comes after 2 seconds.
		scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (pagerBanner != null && pagerBanner.getChildCount() > 0)
					handler.obtainMessage().sendToTarget();
			}
		}, 2, 2, TimeUnit.SECONDS);

		super.onStart();
	}

	@Override
	public void onStop() {
		// onStart creates a new executor each time, so each start/stop pair owns and ends its own
		// timer thread.
		scheduledExecutor.shutdown();
		super.onStop();
	}

	/**
	 * Sizes the pager to 4/9 of the screen width, so a 1080 px screen gives 480 px. Each banner
	 * adds an image view to mb_tabList and a dot to mb_dots, with the first dot focused. The
	 * adapter is set only when banners exist, but the block is added to the title layout either
	 * way. Because it appends to the lists, they must be empty first, which setRefresh ensures.
	 */
	public void setBannerView() {
		LayoutInflater VI = LayoutInflater.from(mb_context);
		View view = null;
		view = VI.inflate(R.layout.mb_gt_recommand_banner, null);
		pagerBanner = (ViewPager) view.findViewById(R.id.mb_pagerGT);
		pagerBanner.setOnPageChangeListener(new MyOnPageChangeListener(this));
		LinearLayout linear = (LinearLayout) view
				.findViewById(R.id.mb_layoutDots);
		ViewGroup.LayoutParams params = pagerBanner.getLayoutParams();
		params.height = screenWidth * 4 / 9;
		pagerBanner.setLayoutParams(params);
		if (bannerList != null && bannerList.size() > 0) {
			for (int i = 0; i < bannerList.size(); i++) {
				ImageView imageview = new ImageView(mb_context);
				imageview.setScaleType(ScaleType.CENTER_CROP);

				final BannerListEntity data = bannerList.get(i);
				imageLoader.DisplayImage(
						TextUtil.ObjectToBitmapString(data.getIamge()), imageview);

				imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a banner opens its URL through an ACTION_VIEW intent.
						Uri uri = Uri.parse(data.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});

				mb_tabList.add(imageview);
				View dotView = new View(mb_context);
				int size = PixelUtil.dip2px(mb_context, 8);
				int s2 = PixelUtil.dip2px(mb_context, 2);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						size, size);
				params2.setMargins(s2, 0, s2, 0);
				if (i == 0) {
					dotView.setBackgroundResource(R.drawable.guide_point_focused);
				} else {
					dotView.setBackgroundResource(R.drawable.guide_point_normal);
				}
				mb_dots.add(dotView);
				linear.addView(dotView, params2);
			}
			GTRecommandPageAdapter adapter = new GTRecommandPageAdapter(this);
			pagerBanner.setAdapter(adapter);
		}
		mb_layoutGTRecommandTitle.addView(view);
	}

	@Override
	public void init() {
		mb_context = this.getActivity();
		WindowManager wm = (WindowManager) mb_context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		imageLoader=new ImageLoader(mb_context);
		isPad = Constants.isPad(mb_context);
		init(rootView);
	}

	@Override
	public View setBodyView() {
		// Kept in rootView so init can look up the layouts in it.
		rootView = layoutInflater.inflate(R.layout.mb_gt_recommand, null);
		return rootView;
	}
	@Override
	public void setRefresh() {
		mb_layoutGTRecommandTitle.removeAllViews();
		mb_layoutGTRecommandBody.removeAllViews();
		// The banner views and dots went with the title layout; the reloaded banners start over.
		mb_tabList.clear();
		mb_dots.clear();
		currentItem = 0;
		mb_oldPosition = 0;
		getBanner();
		getRecommand();
	}
}

/*
 * Loads guitar categories from the network and builds one section per category, with a heading and
 * a grid of tags. Control runs setBodyView, then init, then getCategory;
 * GetCategoryListListener.onPostExecute fills mb_categoryListEntities and builds the sections. On
 * phones the scroll view fills the screen, the right pane is hidden, and tapping a tag opens
 * GTCategoryMusicListActivity. On tablets the tapped cell is highlighted and the tag goes to a
 * child GTCategoryListFragment in the right pane. setRefresh clears the sections and repeats the
 * request.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.music.activity.GTCategoryMusicListActivity;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.adapter.CategoryGridAdapter;
import com.solbevik.lguitar.music.model.CategoryEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.CategoryParser;
import com.solbevik.lguitar.music.ui.CustomGridView;
import com.solbevik.lguitar.music.ui.ScrollViewExtend;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.List;

/**
 * 吉他专区分类Fragment
 *
 */
public class GTCategoryFragment extends BaseBGFragment {

	Context mb_context;
	LinearLayout mb_layoutFragmentCategory;
	List<CategoryEntity.CategoryListEntity> mb_categoryListEntities;
	ScrollViewExtend mb_scrollFragmentCategory;
	private View rootView;
	private LinearLayout mb_layoutFragmentGTCategory;
	/**
	 * On tablets, holds the first category's grid, from which the first highlighted cell is taken.
	 */
	GridView gridView;
	/**
	 * The cell currently highlighted on tablets; it stays null until the first tap.
	 */
	View viewPress;
	/**
	 * Created in each init call and added as a child fragment into layout_fragment_category on
	 * tablets only.
	 */
	GTCategoryListFragment categoryListFragment;
	boolean isPad;

	@Override
	public View setBodyView() {

		// Inflated without a parent; BaseBGFragment supplies fill-parent layout params when it
		// adds the view.
		rootView = layoutInflater.inflate(R.layout.fragment_gtcategory, null);

		return rootView;
	}

	@Override
	public void init() {

		// Read here because init runs from onCreateView, when the fragment is attached to its
		// activity.
		mb_context = getActivity();

		isPad = Constants.isPad(mb_context);

		categoryListFragment = new GTCategoryListFragment();

		// Relies on setBodyView having run first and stored rootView.
		init(rootView);
	}

	/**
	 * 初始化布局
	 *
	 * @param view
	 */
	private void init(View view) {

		mb_layoutFragmentGTCategory = (LinearLayout) view
				.findViewById(R.id.layout_fragment_gtcategory);

		mb_layoutFragmentCategory = (LinearLayout) view
				.findViewById(R.id.layout_fragment_category);

		mb_scrollFragmentCategory = (ScrollViewExtend) view
				.findViewById(R.id.scroll_fragment_category);

		getCategory();

	}

	@Override
	public void setRefresh() {
		// Removes the sections added by the last load so that a reload does not duplicate them.
		mb_layoutFragmentGTCategory.removeAllViews();
		getCategory();
	}

	/**
	 * 获取吉他专区分类标签
	 */
	private void getCategory() {

		RequestInfo info = new RequestInfo();

		info.context = mb_context;
		info.requestUrl = Constants.getCATEGORY_URL(mb_context);
		info.parser = new CategoryParser();

		AsyncNetClient netClient = new AsyncNetClient(mb_context);

		GetCategoryListListener listener = new GetCategoryListListener(this);
		netClient.executeGet(false, info, true, listener);

	}

	/**
	 * An inner class, so its callbacks can reach the fragment's fields and its netError and
	 * netSuccess methods.
	 */
	class GetCategoryListListener extends AccessNetListenerAdapter {

		public GetCategoryListListener(GTCategoryFragment activity) {
			super("jsmith", activity.mb_context);
		}

		@Override
		public void onFailure() {
			super.onFailure();
			// Shows the retry overlay; tapping it leads back to setRefresh.
			netError();
		}

		@Override
		public void onPostExecute(ReturnResult result) {

			super.onPostExecute(result);
			// Hides the overlay before the category views are built.
			netSuccess();

			// The cast depends on CategoryParser, set in getCategory, producing a CategoryEntity.
			CategoryEntity entity = (CategoryEntity) result.getEntity();
			mb_categoryListEntities = entity.getData();
			// Phones stretch the scroll view and hide the right-hand pane; tablets keep both and
			// use the pad layout.
			if (!isPad) {
				mb_scrollFragmentCategory
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
				mb_layoutFragmentCategory.setVisibility(View.GONE);
				setCategoryView();
			} else {
				setCategoryViewForPad();
			}
		}

		/**
		 * Overridden with no body, so the adapter's own pre-request step is skipped.
		 */
		@Override
		public void onPreExecute() {
		}
	}

	/**
	 * 设置吉他专区分类标签
	 */
	final void setCategoryView() {

		// Adds one section per category in list order; an empty list adds nothing.
		for (int i = 0; i < mb_categoryListEntities.size(); i++) {

			final CategoryEntity.CategoryListEntity item = mb_categoryListEntities
					.get(i);
			View view = LayoutInflater.from(mb_context).inflate(
					R.layout.layout_gtcategory_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Margins of 10 dp on the sides and 5 dp above and below, converted to pixels by
			// PixelUtil.dip2px.
			params.setMargins(PixelUtil.dip2px(mb_context, 10), PixelUtil
					.dip2px(mb_context, 5), PixelUtil.dip2px(mb_context, 10),
					PixelUtil.dip2px(mb_context, 5));
			TextView textView = (TextView) view.findViewById(R.id.txt_category);
			CustomGridView gridView = (CustomGridView) view
					.findViewById(R.id.gridview_category);
			textView.setText(TextUtil.ObjectToString(item.getTag()));
			final CategoryGridAdapter adapter = new CategoryGridAdapter(
					item.getTaglist(), mb_context);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					CategoryEntity.CategoryForJEntity forJEntity = (CategoryEntity.CategoryForJEntity) adapter
							.getItem(position);
					Intent intent = new Intent(mb_context,
							GTCategoryMusicListActivity.class);
					intent.putExtra("item", forJEntity);
					startActivity(intent);
				}
			});
			mb_layoutFragmentGTCategory.addView(view, params);
		}

	}

	// 平板
	@SuppressLint("ResourceAsColor")
	final void setCategoryViewForPad() {

		for (int i = 0; i < mb_categoryListEntities.size(); i++) {

			final CategoryEntity.CategoryListEntity item = mb_categoryListEntities
					.get(i);
			View v = LayoutInflater.from(mb_context).inflate(
					R.layout.layout_gtcategory_item_for_pad, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.setMargins(PixelUtil.dip2px(mb_context, 10), PixelUtil
					.dip2px(mb_context, 5), PixelUtil.dip2px(mb_context, 10),
					PixelUtil.dip2px(mb_context, 5));
			TextView textView = (TextView) v.findViewById(R.id.txt_category);
			CustomGridView gridView = (CustomGridView) v
					.findViewById(R.id.gridview_category);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setText(TextUtil.ObjectToString(item.getTag()));
			final CategoryGridAdapter adapter;

			// Only the first category gets the three-argument adapter, and its grid is kept as
			// this.gridView to seed the highlight.
			if (i == 0) {
				adapter = new CategoryGridAdapter(item.getTaglist(), mb_context,
						true);
				this.gridView = gridView;
			} else {
				adapter = new CategoryGridAdapter(item.getTaglist(), mb_context);
			}

			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// On the first tap, takes the first cell of the first grid as the previous
					// selection, because that tag is shown in the right pane at start by the call
					// at the end of this method.
					if (viewPress == null)
						viewPress = GTCategoryFragment.this.gridView.getChildAt(0);

					// Resets the old cell to the normal background, then marks the tapped cell
					// with the pressed background.
					viewPress.setBackgroundColor(getResources().getColor(
							R.color.category_item_bg));
					viewPress = view;
					viewPress.setBackgroundColor(getResources().getColor(
							R.color.category_item_press_bg));
					CategoryEntity.CategoryForJEntity forJEntity = (CategoryEntity.CategoryForJEntity) adapter
							.getItem(position);

					if (isPad //平板
					) {
						categoryListFragment.musicianClick(forJEntity);
					} else {
						//手机
						Intent intent = new Intent(mb_context,
								GTCategoryMusicListActivity.class);
						intent.putExtra("item", forJEntity);
						startActivity(intent);
					}
				}
			});
			mb_layoutFragmentGTCategory.addView(v, params);
		}

		//平板添加右侧歌曲视图
		if (!categoryListFragment.isAdded()) {

			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction
					.add(R.id.layout_fragment_category,
							categoryListFragment);
			// Allowing state loss keeps the commit from throwing when the network result arrives
			// after the activity has saved its state.
			fragmentTransaction.commitAllowingStateLoss();
		}

		// Loads the first tag of the first category into the right pane; this needs both lists to
		// be non-empty, or get(0) throws.
		categoryListFragment
				.musicianClick(mb_categoryListEntities.get(0).getTaglist()
						.get(0));
	}
}

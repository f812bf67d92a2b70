/*
 * Hosts five child fragments in a ViewPager, with a row of title buttons above it. onCreateView
 * creates the children in page order and then calls init. init makes each button select the page
 * at its own index and recolors the buttons whenever a page is selected. SectionsPagerAdapter
 * serves the pages from listFragment through the child fragment manager.
 */
package com.solbevik.lguitar.music.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 吉他选项卡界面
 */
public class GuiTarFragment extends Fragment {

	private Context mb_context;
	LinearLayout layoutTitleBtn;
	ViewPager mb_pagerGT;
	private Fragment fragmentInpage;
	List<Fragment> listFragment = new ArrayList<Fragment>();
	private GTRecommandFragment gtRecommandFragment;
	private GTRankFragment gtRankFragment;
	private GTMusicianFragment gtMusicianFragment;
	private GTMusicFragment gtMusicFragment;
	private GTCategoryFragment gtCategoryFragment;

	private void init(View view) {
		layoutTitleBtn = (LinearLayout) view
				.findViewById(R.id.mb_layoutGTTitleBtn);
		// On a phone the button row gets match-parent layout params with zero margins in place of
		// those from the layout.
		if (!Constants.isPad(mb_context)) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, 0, 0);
			layoutTitleBtn.setLayoutParams(layoutParams);
		}
		for (int i = 0; i < layoutTitleBtn.getChildCount(); i++) {
			final int index = i;
			// mb_pagerGT is read only when a button is tapped, by which time init has assigned it
			// further down.
			layoutTitleBtn.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						@SuppressLint("ResourceAsColor")
						public void onClick(View view) {
							mb_pagerGT.setCurrentItem(index);
						}
					});
		}
		mb_pagerGT = (ViewPager) view.findViewById(R.id.mb_pagerGT);
		SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(
				this, getChildFragmentManager());
		mb_pagerGT.setAdapter(sectionsPagerAdapter);
		mb_pagerGT.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Each child of the row must be a TextView, and child index is taken as page
				// index, so buttons must be in page order. The selected button gets the auxiliary
				// and deep colors, the rest get accent and light. isAdded guards getResources,
				// which needs an attached fragment.
				for (int a = 0; a < layoutTitleBtn.getChildCount(); a++) {
					TextView tv = (TextView) layoutTitleBtn.getChildAt(a);
					if (a == arg0) {
						if (isAdded()) {
							tv.setBackgroundColor(getResources().getColor(
									R.color.lg_main_color_auxiliary));
							tv.setTextColor(getResources().getColor(
									R.color.lg_main_color_deep));
						}
					} else {
						if (isAdded()) {
							tv.setBackgroundColor(getResources().getColor(
									R.color.colorAccent));
							tv.setTextColor(getResources().getColor(
									R.color.lg_main_color_light));
						}
					}
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mb_gt_main, container, false);
		mb_context = this.getActivity();
		gtRecommandFragment = new GTRecommandFragment();
		gtRankFragment = new GTRankFragment();
		gtMusicianFragment = new GTMusicianFragment();
		gtMusicFragment = new GTMusicFragment();
		gtCategoryFragment = new GTCategoryFragment();
		// The order of these adds is the page order that the title buttons index into.
		listFragment.add(gtRecommandFragment);
		listFragment.add(gtRankFragment);
		listFragment.add(gtMusicianFragment);
		listFragment.add(gtMusicFragment);
		listFragment.add(gtCategoryFragment);
		init(rootView);
		return rootView;
	}

	public static class SectionsPagerAdapter extends FragmentPagerAdapter {
		final GuiTarFragment fragment;
		public SectionsPagerAdapter(GuiTarFragment guiTarFragment, FragmentManager fm) {
			super(fm);
			fragment = guiTarFragment;
		}
		@Override
		public int getCount() {
			// Fixed at 5, matching the five fragments added to listFragment in onCreateView.
			return 5;
		}

		@Override
		public Fragment getItem(int position) {
			return fragment.listFragment.get(position);
		}
		/**
		 * Delegates to the default, which keeps every page at its current position.
		 */
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}


}

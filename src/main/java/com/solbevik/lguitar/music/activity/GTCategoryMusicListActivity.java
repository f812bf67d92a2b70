/*
 * Shows a category's music list by hosting a GTCategoryListFragment under a title label. onCreate
 * reads the category from the "item" extra and puts its tag in the title. On first creation it
 * adds a new fragment to the container; after recreation it looks up the fragment the saved state
 * restored. Either way it then passes the category to the fragment through musicianClick. onPause
 * and onResume forward each lifecycle change to SessionTracker.
 */
package com.solbevik.lguitar.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.fragment.GTCategoryListFragment;
import com.solbevik.lguitar.music.model.CategoryEntity;
import com.solbevik.lguitar.music.model.CategoryEntity.CategoryForJEntity;
import com.analytics.tracking.SessionTracker;

public class GTCategoryMusicListActivity extends FragmentActivity {
	private GTCategoryListFragment categoryListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903049);
		Intent intent = getIntent();
		// The "item" extra must hold a CategoryEntity.CategoryForJEntity; if it is missing, entity
		// is null and the next line throws.
		CategoryEntity.CategoryForJEntity entity = (CategoryEntity.CategoryForJEntity) intent.getSerializableExtra("item");
		((TextView)findViewById(R.id.lblTextActivityFragmentContainer)).setText(entity.getTag());

		// 创建fragment
		categoryListFragment = new GTCategoryListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// Recreated: the saved state has already put the fragment back in the container.
			categoryListFragment = (GTCategoryListFragment) fragmentManager.findFragmentById(R.id.flMainActivityFragmentContainer);
		} else {
			// 开始事务
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// 把fragment放入activity布局中的容器
			fragmentTransaction.add(R.id.flMainActivityFragmentContainer,
					categoryListFragment);
			// 提交事务
			fragmentTransaction.commit();
		}
		
		// This runs on both paths, so a restored fragment is also handed the category again after
		// recreation.
		categoryListFragment.musicianClick(entity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kept paired with the SessionTracker.onResume call below so each resumed session has a
		// matching pause.
		SessionTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}
}

/*
 * Shows a musician's music list by hosting a GTMusicianListFragment under a title label. onCreate
 * reads a ConInfoEntity from the "item" extra and shows its name as the title. It adds a new
 * fragment on first creation, or finds the restored one after recreation. It then hands the entity
 * to the fragment with musicianClick. Pause and resume are forwarded to SessionTracker.
 */
package com.solbevik.lguitar.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.fragment.GTMusicianListFragment;
import com.solbevik.lguitar.music.model.ConInfoEntity;
import com.analytics.tracking.SessionTracker;

public class GTMusicianListActivity extends FragmentActivity {
	private GTMusicianListFragment gtMusicianListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903049);
		Intent intent = getIntent();
		// If the "item" extra is missing, entity is null and the next line throws.
		ConInfoEntity entity = (ConInfoEntity) intent.getSerializableExtra("item");
		((TextView)findViewById(R.id.lblTextActivityFragmentContainer)).setText(entity.getName());
		// 创建fragment
		gtMusicianListFragment = new GTMusicianListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// Recreated: the saved state has already put the fragment back in the container.
			gtMusicianListFragment = (GTMusicianListFragment) fragmentManager.findFragmentById(R.id.flMainActivityFragmentContainer);
		} else {
			// 开始事务
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// 把fragment放入activity布局中的容器
			fragmentTransaction.add(R.id.flMainActivityFragmentContainer,
					gtMusicianListFragment);
			// 提交事务
			fragmentTransaction.commit();
		}
		// Runs after both branches, so the fragment receives the musician again after recreation
		// too.
		gtMusicianListFragment.musicianClick(entity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matched with SessionTracker.onResume in onResume to bracket each visible session.
		SessionTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}
}

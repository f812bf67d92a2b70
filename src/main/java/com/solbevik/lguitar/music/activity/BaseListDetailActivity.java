package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.webkit.WebView;
import android.widget.ImageView;

import com.solbevik.lguitar.music.model.BaseEntity;

/**
 * 功能名称： 吉他论坛详细信息基类
 * 
 * @param <T>
 *            the generic type
 */
public abstract class BaseListDetailActivity<T extends BaseEntity> extends
		BaseActivity {

	/** The web view. */
	protected WebView webView;

	/** The type. */
	protected String type;

	/** The share tools view. */
	protected ImageView shareToolsView;

	/** The collect tools view. */
	protected ImageView collectToolsView;

	/** The entity. */
	protected T entity;

	/**
	 * 功能（Activity调授）：初始化控件 功能方法名:initControls
	 */
	@Override
	protected void initControls() {
		setContentView(R.layout.activity_community_detail);
		webView = (WebView) findViewById(R.id.ma_web_view);
		shareToolsView = (ImageView) findViewById(R.id.ptv_communitydetail_share);
		collectToolsView = (ImageView) findViewById(R.id.ptv_communitydetail_collect);
		// type comes from the "flag" extra and is null when the intent has none.
		type = getIntent().getStringExtra("flag");
		// initData() runs last, so subclasses see the views and type already set. Filling entity
		// is left to them.
		initData();
	}

	/**
	 * Called at the end of initControls, after the views and type are set.
	 */
	protected abstract void initData();

	/**
	 * 功能（Activity调授）：设置数据源 功能方法名:setDataSource
	 */
	@Override
	protected void setDataSource() {
	}

}

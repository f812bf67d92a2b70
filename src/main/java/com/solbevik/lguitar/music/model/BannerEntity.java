/*
 * Holds a list of BannerListEntity items and an int state, with no logic beyond getters and
 * setters.
 */
package com.solbevik.lguitar.music.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseEntity already makes this class Serializable; the explicit implements clause adds nothing
 * further.
 */
public class BannerEntity extends BaseEntity implements Serializable {
	/**
	 * 广告轮播
	 */
	private List<BannerListEntity> bannerList = new ArrayList<BannerListEntity>();
	private int state;
	
	public List<BannerListEntity> getBannerList() {
		return bannerList;
	}
	public int getState() {
		return state;
	}
	public void setBannerList(List<BannerListEntity> bannerList) {
		this.bannerList = bannerList;
	}
	public void setState(int state) {
		this.state = state;
	}
}

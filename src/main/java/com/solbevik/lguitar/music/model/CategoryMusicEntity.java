/*
 * Holds one response of category music: an int status and a list of CategoryMusicListEntity rows.
 * Each row is a trimmed form of the album content row. It keeps id, singer, images, title,
 * counters, singer_id, trackcount and an int collect_status, all reachable as public fields or
 * through getters and setters.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryMusicEntity extends BaseEntity{

	/**
	 * Empty until setData replaces it; a null passed to setData is stored as it is.
	 */
	private List<CategoryMusicListEntity> data = new ArrayList<CategoryMusicListEntity>();
	private int status;
	public List<CategoryMusicListEntity> getData() {
		return data;
	}
	public int getStatus() {
		return status;
	}
	public void setData(List<CategoryMusicListEntity> data) {
		this.data = data;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Does not extend BaseEntity. Counters such as views, collects and trackcount are Strings, so
	 * the caller must parse them.
	 */
	public static class CategoryMusicListEntity {
		public String id;
		public String singer;
		public String img;
		public String previewimage;
		public String title;
		public String views;
		public String collects;
		public String singer_id;
		public String trackcount;
		/**
		 * An int that reads 0 when never set, unlike the String fields, which start as null.
		 */
		public int collect_status;
		public String getId() {
			return id;
		}
		public String getSinger() {
			return singer;
		}
		public String getImg() {
			return img;
		}
		public String getPreviewimage() {
			return previewimage;
		}
		public String getTitle() {
			return title;
		}
		public String getViews() {
			return views;
		}
		public String getCollects() {
			return collects;
		}
		public String getSinger_id() {
			return singer_id;
		}
		public String getTrackcount() {
			return trackcount;
		}
		public int getCollect_status() {
			return collect_status;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setSinger(String singer) {
			this.singer = singer;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setPreviewimage(String previewimage) {
			this.previewimage = previewimage;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setViews(String views) {
			this.views = views;
		}
		public void setCollects(String collects) {
			this.collects = collects;
		}
		public void setSinger_id(String singer_id) {
			this.singer_id = singer_id;
		}
		public void setTrackcount(String trackcount) {
			this.trackcount = trackcount;
		}
		public void setCollect_status(int collect_status) {
			this.collect_status = collect_status;
		}
	}

}

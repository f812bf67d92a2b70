/*
 * Holds one response of recommended artists: an int status and a list of
 * ArtistGroupRecommandListEntity rows. Each row carries the same artist data as ArtistEntity, but
 * in snake_case public fields with getters and setters over them.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

public class ArtistGroupRecommandEntity extends BaseEntity{
	/**
	 * Empty by default, so a fresh object yields an empty list; setData keeps the given list, or
	 * null, as it is.
	 */
	private List<ArtistGroupRecommandListEntity> data = new ArrayList<ArtistGroupRecommandListEntity>();
	private int status;
	
	public List<ArtistGroupRecommandListEntity> getData() {
		return data;
	}
	public int getStatus() {
		return status;
	}
	public void setData(List<ArtistGroupRecommandListEntity> data) {
		this.data = data;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Unlike the row classes of the album and category responses, this row extends BaseEntity, so
	 * it is itself Serializable.
	 */
	public static class ArtistGroupRecommandListEntity extends BaseEntity{
		public String id;
		public String category_id;
		public String singer;
		public String img;
		public String views;
		public String musiccount;
		public String pianocount;
		/**
		 * Kept as a String with no checks, like the views and count fields.
		 */
		public String search_key;
		
		public String getCategory_id() {
			return category_id;
		}
		public String getId() {
			return id;
		}
		public String getImg() {
			return img;
		}
		public String getMusiccount() {
			return musiccount;
		}
		public String getPianocount() {
			return pianocount;
		}
		public String getSearch_key() {
			return search_key;
		}
		public String getSinger() {
			return singer;
		}
		public String getViews() {
			return views;
		}
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setMusiccount(String musiccount) {
			this.musiccount = musiccount;
		}
		public void setPianocount(String pianocount) {
			this.pianocount = pianocount;
		}
		public void setSearch_key(String search_key) {
			this.search_key = search_key;
		}
		public void setSinger(String singer) {
			this.singer = singer;
		}
		public void setViews(String views) {
			this.views = views;
		}
	}
}

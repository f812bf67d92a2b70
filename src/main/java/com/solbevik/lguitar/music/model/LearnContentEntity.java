/*
 * Response model for a list of learning content: an int status and a list of items. Each item is a
 * BaseEntity holding string fields for ids, names, images, view counts, video data and chapter
 * details, with a getter and setter for each field.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

public class LearnContentEntity extends BaseEntity {

	private int status;
	
	/**
	 * Defaults to an empty ArrayList, so the list is non-null until setData is called with null.
	 */
	private List<LearnContentListEntity> data = new ArrayList<LearnContentListEntity>();

	public List<LearnContentListEntity> getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<LearnContentListEntity> data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Fields are public and also wrapped in accessors, so writing through either path changes the
	 * same value.
	 */
	public static class LearnContentListEntity extends BaseEntity {
		public String id;
		public String add;
		public String img;
		/**
		 * Count- and rank-like values such as views, videotime and chapter_rank are strings, so
		 * callers must parse them; any field that was never set stays null.
		 */
		public String views;
		public String book_id;
		public String dateline;
		public String videotime;
		public String up_file;
		public String vid;
		public String videoid;
		public String name;
		public String chapter_name;
		public String chapter_rank;
		public String chapter_pic;
		public String last;

		public String getAdd() {
			return add;
		}

		public String getBook_id() {
			return book_id;
		}

		public String getChapter_name() {
			return chapter_name;
		}

		public String getChapter_pic() {
			return chapter_pic;
		}

		public String getChapter_rank() {
			return chapter_rank;
		}

		public String getDateline() {
			return dateline;
		}

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getLast() {
			return last;
		}

		public String getName() {
			return name;
		}

		public String getUp_file() {
			return up_file;
		}

		public String getVid() {
			return vid;
		}

		public String getVideoid() {
			return videoid;
		}

		public String getVideotime() {
			return videotime;
		}

		public String getViews() {
			return views;
		}

		public void setAdd(String add) {
			this.add = add;
		}

		public void setBook_id(String book_id) {
			this.book_id = book_id;
		}

		public void setChapter_name(String chapter_name) {
			this.chapter_name = chapter_name;
		}

		public void setChapter_pic(String chapter_pic) {
			this.chapter_pic = chapter_pic;
		}

		public void setChapter_rank(String chapter_rank) {
			this.chapter_rank = chapter_rank;
		}

		public void setDateline(String dateline) {
			this.dateline = dateline;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setLast(String last) {
			this.last = last;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUp_file(String up_file) {
			this.up_file = up_file;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public void setVideoid(String videoid) {
			this.videoid = videoid;
		}

		public void setVideotime(String videotime) {
			this.videotime = videotime;
		}

		public void setViews(String views) {
			this.views = views;
		}

	}
	
}

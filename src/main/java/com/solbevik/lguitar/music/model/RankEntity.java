/*
 * Wraps a rank reply. The outer object keeps a status and the lists, each list keeps a name and
 * its scores, and each score keeps its counts and collect state in public fields behind getters.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank lists (get_top); Gson fills it by the JSON key names.
 */
public class RankEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int status;
	/**
	 * Starts empty, so getData returns an empty list, not null, when no rank lists are filled in.
	 */
	private List<RankListEntity> data = new ArrayList<RankListEntity>();

	public List<RankListEntity> getData() {
		return data;
	}

	/**
	 * One rank list: its name and its scores.
	 */
	public static class RankListEntity {
		public String name;
		/**
		 * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList;
		 * it stays null when it is not filled.
		 */
		public ArrayList<RankListForJEntity> toplist;

		public String getName() {
			return name;
		}
		public ArrayList<RankListForJEntity> getToplist() {
			return toplist;
		}
	}

	/**
	 * One score in a rank list.
	 */
	public static class RankListForJEntity {
		public String id;
		public String title;
		public String singer;
		public String img;
		public String views;
		public String trackcount;
		public String collects;
		/**
		 * Defaults to 0 when not filled; unlike views and collects, which are text, this is an
		 * int.
		 */
		public int collect_status;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getSinger() {
			return singer;
		}
		public String getImg() {
			return img;
		}
		public String getViews() {
			return views;
		}
		public String getTrackcount() {
			return trackcount;
		}
		public String getCollects() {
			return collects;
		}
		public int getCollect_status() {
			return collect_status;
		}
	}
}

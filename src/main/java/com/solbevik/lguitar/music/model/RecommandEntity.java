package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended sections (get_recommend); Gson fills it by the JSON key names.
 */
public class RecommandEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int status;
	/**
	 * Starts empty, so a reply without "data" reads as no sections instead of null.
	 */
	private List<RecommandListEntity> data = new ArrayList<RecommandListEntity>();

	public List<RecommandListEntity> getData() {
		return data;
	}

	/**
	 * One section: its name (title and subtitle) and its scores.
	 */
	public static class RecommandListEntity {
		/**
		 * One string carrying both title and subtitle, as the server sends it.
		 */
		public String name;
		/**
		 * Null when the section has no "recommendlist" key.
		 */
		public ArrayList<RecommandListForJEntity> recommendlist;

		public String getName() {
			return name;
		}
		public ArrayList<RecommandListForJEntity> getRecommendlist() {
			return recommendlist;
		}
	}

	/**
	 * One recommended score.
	 */
	public static class RecommandListForJEntity {
		public String id;
		public String title;
		public String singer;
		public String img;
		public String trackcount;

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
		public String getTrackcount() {
			return trackcount;
		}
	}
}

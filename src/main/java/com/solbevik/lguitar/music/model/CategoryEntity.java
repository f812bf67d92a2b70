package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag groups of the score library (get_tag); Gson fills it by the JSON key names.
 */
public class CategoryEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no getter; only data is exposed.
	 */
	private int status;
	/**
	 * Starts empty, so getData() gives an empty list unless something replaces it.
	 */
	private List<CategoryListEntity> data = new ArrayList<CategoryListEntity>();

	public List<CategoryListEntity> getData() {
		return data;
	}

	/**
	 * One group: its name and its tags.
	 */
	public static class CategoryListEntity {
		public String tag;
		/**
		 * No default value, so it is null when nothing sets it.
		 */
		public List<CategoryForJEntity> taglist;

		public String getTag() {
			return tag;
		}
		public List<CategoryForJEntity> getTaglist() {
			return taglist;
		}
	}

	/**
	 * One tag; travels as the "item" extra to the tag's score list.
	 */
	public static class CategoryForJEntity implements java.io.Serializable {
		/**
		 * Serializable so the tag can travel as an extra; CategoryListEntity itself is not.
		 */
		private static final long serialVersionUID = 1L;

		public String id;
		public String tag;

		public String getId() {
			return id;
		}
		public String getTag() {
			return tag;
		}
	}
}

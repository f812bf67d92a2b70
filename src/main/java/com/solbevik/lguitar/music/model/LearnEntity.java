package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lesson books (testDisplayAllBook); Gson fills it by the JSON key names.
 */
public class LearnEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int status;
	/**
	 * Has no getter; only data is exposed.
	 */
	private List<LearnListEntity> data = new ArrayList<LearnListEntity>();

	/**
	 * Empty unless something replaces the list.
	 */
	public List<LearnListEntity> getData() {
		return data;
	}

	/**
	 * One book; "add" is the address of its chapter list. Travels as the "book" extra.
	 */
	public static class LearnListEntity implements java.io.Serializable {
		/**
		 * Serializable so a book can travel as the "book" extra.
		 */
		private static final long serialVersionUID = 1L;

		public String name;
		public String detail;
		public String img;
		/**
		 * Holds an address, not a flag or a count.
		 */
		public String add;
		public String book_name;

		public String getName() {
			return name;
		}
		public String getDetail() {
			return detail;
		}
		public String getImg() {
			return img;
		}
		public String getAdd() {
			return add;
		}
		public String getBook_name() {
			return book_name;
		}
	}
}

/*
 * Wraps an album reply. The outer object keeps a status and the albums, each album keeps its cover
 * data and its scores, and all of it is read back only through getters.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums (get_album); Gson fills it by the JSON key names.
 */
public class MusicEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int status;
	/**
	 * Starts empty, so getData returns an empty list rather than null when no albums are filled
	 * in.
	 */
	private List<AlbumEntity> data = new ArrayList<AlbumEntity>();

	public List<AlbumEntity> getData() {
		return data;
	}

	/**
	 * One album: cover, cover size and its first scores.
	 */
	public static class AlbumEntity {
		public String id;
		public String name;
		public String img;
		/**
		 * Both cover sizes stay 0 when the reply omits them, because int fields default to 0.
		 */
		public int img_width;
		public int img_height;
		public ArrayList<AlbumForJEntity> yuepulist;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getImg() {
			return img;
		}
		public int getImg_width() {
			return img_width;
		}
		public int getImg_height() {
			return img_height;
		}
		public ArrayList<AlbumForJEntity> getYuepulist() {
			return yuepulist;
		}
	}

	/**
	 * One score of an album.
	 */
	public static class AlbumForJEntity {
		public String id;
		public String title;
		public String singer;
		/**
		 * The track count is kept as text, not as a number.
		 */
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
		public String getTrackcount() {
			return trackcount;
		}
	}
}

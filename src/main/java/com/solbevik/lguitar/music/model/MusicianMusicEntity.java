/*
 * Holds one score's fields. Each field is set through its own setter and read through a getter,
 * except collectStatus, which can only be set.
 */
package com.solbevik.lguitar.music.model;

/**
 * One score as the lists, the detail screen and the download hand it on; travels as the "item" extra.
 */
public class MusicianMusicEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String singer;
	/**
	 * views, trackCount and collects are counts kept as strings, so they are shown exactly as
	 * given and must be parsed before any arithmetic.
	 */
	private String views;
	private String trackCount;
	private String titlepic;
	private String collects;
	/**
	 * A plain int, so it reads 0 until setCollectStatus is called.
	 */
	private int collectStatus;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getSinger() {
		return singer;
	}
	public String getViews() {
		return views;
	}
	public String getTrackCount() {
		return trackCount;
	}
	public String getTitlepic() {
		return titlepic;
	}
	public String getCollects() {
		return collects;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public void setTrackCount(String trackCount) {
		this.trackCount = trackCount;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public void setCollects(String collects) {
		this.collects = collects;
	}
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}
}

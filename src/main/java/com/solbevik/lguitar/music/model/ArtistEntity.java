/*
 * Describes one artist as private String fields with plain getters and setters, including counts
 * held as text (views, musiccount, pianocount) that callers must parse before doing arithmetic.
 */
package com.solbevik.lguitar.music.model;

public class ArtistEntity extends BaseEntity{

	/**
	 * Fixed so that a serialized ArtistEntity stays readable after compatible changes to this
	 * class, instead of depending on a UID computed from the class shape.
	 */
	private static final long serialVersionUID = -1373917955859589655L;

	private String id;
	private String categoryId;
	private String singer;
	private String titlepic;
	private String views;
	private String musiccount;
	private String pianocount;
	/**
	 * Named in camel case here, while ArtistGroupRecommandListEntity carries similar data under
	 * search_key and category_id.
	 */
	private String searchKey;
	
	public String getCategoryId() {
		return categoryId;
	}
	public String getId() {
		return id;
	}
	public String getMusiccount() {
		return musiccount;
	}
	public String getPianocount() {
		return pianocount;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public String getSinger() {
		return singer;
	}
	public String getTitlepic() {
		return titlepic;
	}
	public String getViews() {
		return views;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMusiccount(String musiccount) {
		this.musiccount = musiccount;
	}
	public void setPianocount(String pianocount) {
		this.pianocount = pianocount;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public void setViews(String views) {
		this.views = views;
	}
}

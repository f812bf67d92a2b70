package com.solbevik.lguitar.music.model;

/**
 * Address of a score file (get_url).
 */
public class YuepuEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the reply or setUrl fills it.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

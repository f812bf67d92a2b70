package com.solbevik.lguitar.music.model;

/**
 * One banner of the recommend page; the picture is in iamge, a tap opens url.
 */
public class BannerListEntity extends BaseEntity {

	/**
	 * Changing this breaks reading instances serialized with the current value.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String action;
	private String url;
	private String pic;
	private String lang;
	/**
	 * Only url and iamge have getters; id, action, pic and lang are written but not read in this
	 * class.
	 */
	private String iamge;

	public String getUrl() {
		return url;
	}
	public String getIamge() {
		return iamge;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public void setIamge(String iamge) {
		this.iamge = iamge;
	}
}

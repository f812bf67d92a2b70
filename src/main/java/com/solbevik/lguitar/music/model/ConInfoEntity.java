/*
 * Carries one artist group in plain fields, each filled through its own setter; only name, url and
 * the nested list can be read back.
 */
package com.solbevik.lguitar.music.model;

import java.util.List;

/**
 * One artist group; url holds the group id. Travels as the "item" extra.
 */
public class ConInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;
	private String fid;
	/**
	 * Sub-groups of the same type, so groups can nest; this stays null until setList is called.
	 */
	private List<ConInfoEntity> list;

	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public List<ConInfoEntity> getList() {
		return list;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setList(List<ConInfoEntity> list) {
		this.list = list;
	}
}

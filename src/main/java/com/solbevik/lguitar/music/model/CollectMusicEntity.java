/*
 * Result of a collect or uncollect request: a status to compare against the code constants below,
 * an id and an isCollect flag.
 */
package com.solbevik.lguitar.music.model;

public class CollectMusicEntity extends BaseEntity{
	
	public static final int SUCCESSFUL = 20000; 
	public static final int UNLOGIN = 10001; 
	public static final int COLLECT_UNSUCCESSFUL = 10016; 
	public static final int DECOLLECT_UNSUCCESSFUL = 10017; 
	public static final int DECOLLECT_UNEXIST = 10018;
	public static final int ALREADY_COLLECTED = 10023;
	
	private String id;
	private int status;
	/**
	 * Package-private and true by default, so an object never passed to setCollect reports a
	 * collect.
	 */
	boolean isCollect = true;
	
	public String getId() {
		return id;
	}
	public int getStatus() {
		return status;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}

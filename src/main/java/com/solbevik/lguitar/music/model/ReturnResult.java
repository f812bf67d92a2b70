/*
 * Carries the outcome of an operation: a success flag plus optional payloads. The payloads are a
 * string map, an int, a string, raw bytes, a single entity or an entity list, and any of them may
 * be left unset.
 */
package com.solbevik.lguitar.music.model;

import java.util.List;
import java.util.Map;

public class ReturnResult {

	private boolean success;
	private Map<String, String> map;
	private int intValue;
	private String strValue;
	private byte[] data;
	private BaseEntity entity;
	private List<? extends BaseEntity> list;

	public ReturnResult() {
	}

	public ReturnResult(boolean success) {
		this.success = success;
	}

	public ReturnResult(Map<String, String> map, boolean success) {
		this.map = map;
		this.success = success;
	}
	
	/**
	 * Leaves success at its default of false even when a list is supplied.
	 */
	public ReturnResult(List<? extends BaseEntity> list) {
		this.list = list;
	}

	/**
	 * Reads from the map, which stays null after the no-arg, success-only or list constructors
	 * until setMap is called. Calling get in that state throws NullPointerException.
	 */
	public String get(String name) {
		return map.get(name);
	}

	public byte[] getData() {
		return data;
	}

	public BaseEntity getEntity() {
		return entity;
	}

	public int getIntValue() {
		return intValue;
	}

	public List<? extends BaseEntity> getList() {
		return list;
	}

	public String getStrValue() {
		return strValue;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(byte[] data) {
		this.data = data;
	}	
	
	public void setEntity(BaseEntity entity) {
		this.entity = entity;
	}

	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}
	
	public void setList(List<? extends BaseEntity> list) {
		this.list = list;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}

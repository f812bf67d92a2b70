/*
 * Tree-shaped teaching entry. Each node holds string fields for id, lesson category, name, title,
 * url, note, sort and type, plus a lessons list of the same type for its child entries.
 */
package com.solbevik.lguitar.music.model;

import java.util.List;

public class ToolTeachEntity extends BaseEntity {

	private String id;
	/**
	 * Has no default, so getLessons returns null until setLessons is called.
	 */
	private List<ToolTeachEntity> lessons;
	private String lesson_category;
	private String lesson_category_id;
	private String lesson_name;
	private String lesson_title;
	private String lesson_url;
	private String rednote;
	/**
	 * Held as a String, so comparing it as text puts "10" before "2"; parse it for numeric order.
	 */
	private String sort;
	private String type;

	public String getId() {
		return id;
	}

	public String getLesson_category() {
		return lesson_category;
	}

	public String getLesson_category_id() {
		return lesson_category_id;
	}

	public String getLesson_name() {
		return lesson_name;
	}

	public String getLesson_title() {
		return lesson_title;
	}

	public String getLesson_url() {
		return lesson_url;
	}

	public List<ToolTeachEntity> getLessons() {
		return lessons;
	}

	public String getRednote() {
		return rednote;
	}

	public String getSort() {
		return sort;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLesson_category(String lesson_category) {
		this.lesson_category = lesson_category;
	}

	public void setLesson_category_id(String lesson_category_id) {
		this.lesson_category_id = lesson_category_id;
	}

	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}

	public void setLesson_title(String lesson_title) {
		this.lesson_title = lesson_title;
	}

	public void setLesson_url(String lesson_url) {
		this.lesson_url = lesson_url;
	}

	public void setLessons(List<ToolTeachEntity> lessons) {
		this.lessons = lessons;
	}

	public void setRednote(String rednote) {
		this.rednote = rednote;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setType(String type) {
		this.type = type;
	}

}

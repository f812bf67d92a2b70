/*
 * Response model for a discussion list: an int status and a list of message entries, each a flat
 * set of string fields with matching accessors.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

public class DiscussEntity extends BaseEntity {

	private int status;
	
	/**
	 * Starts as an empty ArrayList, so getData stays non-null unless setData is given null.
	 */
	private List<DiscussMessageEntity> data = new ArrayList<DiscussMessageEntity>();

	public List<DiscussMessageEntity> getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<DiscussMessageEntity> data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Unlike the items in the learn entities, this nested type does not extend BaseEntity. Its
	 * fields are public, so they can be read directly or through the accessors.
	 */
	public static class DiscussMessageEntity {

		public String hf;//0,1 1表示引用一段客户评论
		public String author;
		/**
		 * Stored as a string like every other field here, including tid and pid, so any time or
		 * numeric handling must parse it first.
		 */
		public String dateline;
		public String tid;
		public String pid;
		public String subject;//评论内容
		public String attachment;//评论中的图片
		public String pic;//评论中的图片
		public String picfull;//评论中的图片
		public String detailurl;
		public String getAttachment() {
			return attachment;
		}
		public String getAuthor() {
			return author;
		}
		public String getDateline() {
			return dateline;
		}
		public String getDetailurl() {
			return detailurl;
		}
		public String getHf() {
			return hf;
		}
		public String getPic() {
			return pic;
		}
		public String getPicfull() {
			return picfull;
		}
		public String getPid() {
			return pid;
		}
		public String getSubject() {
			return subject;
		}
		public String getTid() {
			return tid;
		}
		public void setAttachment(String attachment) {
			this.attachment = attachment;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public void setDateline(String dateline) {
			this.dateline = dateline;
		}
		public void setDetailurl(String detailurl) {
			this.detailurl = detailurl;
		}
		public void setHf(String hf) {
			this.hf = hf;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public void setPicfull(String picfull) {
			this.picfull = picfull;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setTid(String tid) {
			this.tid = tid;
		}
	}
	
}

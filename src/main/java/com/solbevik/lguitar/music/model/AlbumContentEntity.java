/*
 * Holds one response of album tracks: an int status code and a list of AlbumContentListEntity
 * rows, each a flat record of strings describing one piece (singer, signatures, images, counters,
 * timestamps, media). The outer class is Serializable through BaseEntity. Each nested row exposes
 * public fields and matching getters and setters, so code can read or write a row either way and
 * both see the same value. No method checks or converts anything.
 */
package com.solbevik.lguitar.music.model;

import java.util.ArrayList;
import java.util.List;

public class AlbumContentEntity extends BaseEntity{
	/**
	 * Starts as an empty ArrayList, so getData returns a usable list on a fresh object. Only
	 * setData(null) can make it null, and setData stores the caller's list itself rather than a
	 * copy.
	 */
	private List<AlbumContentListEntity> data = new ArrayList<AlbumContentListEntity>();
	/**
	 * Status of the whole response. It is an int that stays 0 until setStatus is called, and it is
	 * separate from the per-row String status.
	 */
	private int status;
	public List<AlbumContentListEntity> getData() {
		return data;
	}
	public int getStatus() {
		return status;
	}
	public void setData(List<AlbumContentListEntity> data) {
		this.data = data;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * One row of album content. Counters such as views, collects, point and trackcount, the speed
	 * and the time fields are all kept as Strings, so a caller that needs a number must parse them
	 * and handle null or non-numeric text itself.
	 */
	public static class AlbumContentListEntity {
		public String id;
		public String album_id;
		public String singer_category_id;
		public String singer_id;
		public String singer;
		public String key_signature;
		public String time_signature;
		public String speed;
		public String img;
		public String img_t;
		public String title;
		public String info;
		public String previewimage;
		public String track;
		public String point;
		public String collects;
		public String views;
		public String username;
		public String addtime;
		public String updatetime;
		public String status;
		public String tag;
		public String audio;
		public String video;
		public String yuepuid;
		public String data_time;
		public String replace_status;
		public String trackcount;
		/**
		 * The only non-String field in the row: it reads 0 when never set, whereas every String
		 * field starts as null.
		 */
		public int collect_status;
		public String getId() {
			return id;
		}
		public String getAlbum_id() {
			return album_id;
		}
		public String getSinger_category_id() {
			return singer_category_id;
		}
		public String getSinger_id() {
			return singer_id;
		}
		public String getSinger() {
			return singer;
		}
		public String getKey_signature() {
			return key_signature;
		}
		public String getTime_signature() {
			return time_signature;
		}
		public String getSpeed() {
			return speed;
		}
		public String getImg() {
			return img;
		}
		public String getImg_t() {
			return img_t;
		}
		public String getTitle() {
			return title;
		}
		public String getInfo() {
			return info;
		}
		public String getPreviewimage() {
			return previewimage;
		}
		public String getTrack() {
			return track;
		}
		public String getPoint() {
			return point;
		}
		public String getCollects() {
			return collects;
		}
		public String getViews() {
			return views;
		}
		public String getUsername() {
			return username;
		}
		public String getAddtime() {
			return addtime;
		}
		public String getUpdatetime() {
			return updatetime;
		}
		/**
		 * Returns the row's own String status, not the int status of the enclosing
		 * AlbumContentEntity; the two are independent values.
		 */
		public String getStatus() {
			return status;
		}
		public String getTag() {
			return tag;
		}
		public String getAudio() {
			return audio;
		}
		public String getVideo() {
			return video;
		}
		public String getYuepuid() {
			return yuepuid;
		}
		public String getData_time() {
			return data_time;
		}
		public String getReplace_status() {
			return replace_status;
		}
		public String getTrackcount() {
			return trackcount;
		}
		public int getCollect_status() {
			return collect_status;
		}
		/**
		 * Setters only assign, accepting null without checks; because the fields are public, a
		 * direct assignment has the same effect.
		 */
		public void setId(String id) {
			this.id = id;
		}
		public void setAlbum_id(String album_id) {
			this.album_id = album_id;
		}
		public void setSinger_category_id(String singer_category_id) {
			this.singer_category_id = singer_category_id;
		}
		public void setSinger_id(String singer_id) {
			this.singer_id = singer_id;
		}
		public void setSinger(String singer) {
			this.singer = singer;
		}
		public void setKey_signature(String key_signature) {
			this.key_signature = key_signature;
		}
		public void setTime_signature(String time_signature) {
			this.time_signature = time_signature;
		}
		public void setSpeed(String speed) {
			this.speed = speed;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setImg_t(String img_t) {
			this.img_t = img_t;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public void setPreviewimage(String previewimage) {
			this.previewimage = previewimage;
		}
		public void setTrack(String track) {
			this.track = track;
		}
		public void setPoint(String point) {
			this.point = point;
		}
		public void setCollects(String collects) {
			this.collects = collects;
		}
		public void setViews(String views) {
			this.views = views;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public void setAudio(String audio) {
			this.audio = audio;
		}
		public void setVideo(String video) {
			this.video = video;
		}
		public void setYuepuid(String yuepuid) {
			this.yuepuid = yuepuid;
		}
		public void setData_time(String data_time) {
			this.data_time = data_time;
		}
		public void setReplace_status(String replace_status) {
			this.replace_status = replace_status;
		}
		public void setTrackcount(String trackcount) {
			this.trackcount = trackcount;
		}
		public void setCollect_status(int collect_status) {
			this.collect_status = collect_status;
		}
	}
}

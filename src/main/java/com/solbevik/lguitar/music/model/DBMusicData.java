/*
 * Serializable bean for one score: ypid, title, artist and tracks strings plus a raw byte payload.
 * The setter stores the array reference and the getter returns that same reference, so editing the
 * returned array changes this object's data.
 */
package com.solbevik.lguitar.music.model;

import java.io.Serializable;

public class DBMusicData implements Serializable {

	private String ypid;
	private String title;
	private String artist;
	private String tracks;
	private byte[] data;

	public String getArtist() {
		return artist;
	}

	public byte[] getData() {
		return data;
	}

	public String getTitle() {
		return title;
	}

	public String getTracks() {
		return tracks;
	}

	public String getYpid() {
		return ypid;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTracks(String tracks) {
		this.tracks = tracks;
	}

	public void setYpid(String ypid) {
		this.ypid = ypid;
	}

}

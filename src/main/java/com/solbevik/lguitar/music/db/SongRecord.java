/*
 * Plain holder for one song's title, artist, ypid, tracks and file name, used by SongDB both in
 * memory and as attributes in db.xml.
 */
package com.solbevik.lguitar.music.db;

public class SongRecord {
	 String title;
	 String artist;
	 String ypid;
	 String tracks;
	 String fileName;
	
	 public SongRecord(){ }
	 public SongRecord(String title, String artist, String ypid){
		 this.title = title;
		 this.artist = artist;
		 this.ypid = ypid;
	 }
	public String getArtist() {
		return artist;
	}
	 
	 public String getFileName() {
			return fileName;
	}
	 
	 /**
	  * Derived from ypid's String.hashCode in decimal, so records with equal ypid map to the same
	  * file; a null ypid throws here.
	  */
	 public String getHashFileName(){
		String name = getYpid();
		return String.valueOf(name.hashCode());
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
	 /**
	  * Only ypid, artist and title are required; tracks and fileName may be null, and records
	  * failing this are skipped both when loading and when saving.
	  */
	 public boolean isValid(){
		return getYpid() != null && getArtist() != null && getTitle() != null;
	 }
	 public void setArtist(String artist) {
			this.artist = artist;
		}
	 public void setFileName(String fileName) {
			this.fileName = fileName;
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

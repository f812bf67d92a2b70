/*
 * Immutable pair of a time value and its text, read through package-visible fields.
 */
package com.solbevik.lguitar.music.playerVideo;

/**
 * 交互视频的一行：出现的时间和显示的文字
 */
public class VideoXmlItem {
	final int time;
	final String text;

	public VideoXmlItem(int time, String text) {
		this.time = time;
		this.text = text;
	}
}

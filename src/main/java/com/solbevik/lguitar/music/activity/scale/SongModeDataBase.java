package com.solbevik.lguitar.music.activity.scale;

import java.util.ArrayList;
import java.util.List;

/**
 * Accompaniment modes of the scale tool: chord progressions over the degrees of the chosen scale.
 * Each digit of a name is one chord (a 1-based degree); each chord is struck in five steps, and
 * speed holds the milliseconds of every step. The progression repeats until it is stopped.
 */
public class SongModeDataBase {

	/** Index into songModes of the mode the spinner or LeftView chose. */
	public static int NowSelectMode = 0;

	public static class SongMode {
		public String name;
		public int[] step;
		public float[] speed;

		SongMode(String name, float[] rhythm) {
			this.name = name;
			// One entry per chord per rhythm step: "1645" with 5 steps gives 20 entries, step
			// 1,1,1,1,1,6,… and speed repeating the rhythm.
			step = new int[name.length() * rhythm.length];
			speed = new float[step.length];
			for (int i = 0; i < step.length; i++) {
				// '6' - '0' = 6; only digit characters give 0..9.
				step[i] = name.charAt(i / rhythm.length) - '0';
				speed[i] = rhythm[i % rhythm.length];
			}
		}
	}

	private static final float[] EVEN = {400, 400, 400, 400, 400};
	/**
	 * Both rhythms last 2000 ms per chord; SWING only moves time from the second step to the
	 * first.
	 */
	private static final float[] SWING = {600, 200, 400, 400, 400};

	public static SongMode[] songModes = {
			new SongMode("1645", EVEN),
			new SongMode("1451", EVEN),
			new SongMode("1564", SWING),
			new SongMode("6451", SWING),
			new SongMode("1625", EVEN),
	};

	/** Spinner text, one per mode in the same order. */
	public static List<String> getSMList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < songModes.length; i++) {
			// E.g. "伴奏模式 1: 1-6-4-5".
			StringBuilder sb = new StringBuilder("伴奏模式 " + (i + 1) + ": ");
			for (int j = 0; j < songModes[i].name.length(); j++) {
				sb.append(j == 0 ? "" : "-").append(songModes[i].name.charAt(j));
			}
			list.add(sb.toString());
		}
		return list;
	}
}

package com.common.ui.res;

import com.solbevik.lguitar.R;

/** Drawables of the library screens, as the app's R names them. */
public final class Drawables {
	/**
	 * Values are the app's R ids, so renaming a drawable means renaming it here too.
	 */
	public static final int folderIcon = R.drawable.file_folder_light;
	public static final int musicFileIcon = R.drawable.file_song_icon;

	private Drawables() {
	}
}

package com.common.ui.res;

import com.solbevik.lguitar.R;

/** View ids of the library screens, as the app's R names them. */
public final class ViewIds {
	// guitar settings (about_main)
	public static final int mainButton = R.id.about_bt_btc_2;
	/**
	 * mainButton and connectButton are different ids (about_bt_btc_2 and about_bt_btc).
	 */
	public static final int connectButton = R.id.about_bt_btc;
	public static final int exitButton = R.id.about_bt_exit;
	public static final int bvPowerSeekBar = R.id.about_seekBar_BV;
	public static final int fvPowerSeekBar = R.id.about_seekBar_FV;
	public static final int versionText = R.id.about_version;
	// file browser (file_export, file_list_item)
	public static final int pathText = R.id.fileExport_currentDirectory;
	public static final int backButton = R.id.fileExport_upButton;
	public static final int sdRootButton = R.id.fileExport_home;
	public static final int fileListLayout = R.id.fileExport_LinearLayout;
	/**
	 * fileName, fileIcon and fileItemLayout belong to a file_list_item row.
	 */
	public static final int fileName = R.id.file_name;
	public static final int fileIcon = R.id.file_img;
	public static final int fileItemLayout = R.id.file_item;
	// loading window of network requests (customprogressdialog)
	public static final int loadingImage = R.id.loadingImageView;

	/**
	 * Holds constants only; there are no instances.
	 */
	private ViewIds() {
	}
}

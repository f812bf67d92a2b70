package com.common.ui.res;

import com.solbevik.lguitar.R;

/** Layouts of the library screens, as the app's R names them. */
public final class Layouts {
	/**
	 * Each value is an R id of the app; renaming a layout file breaks the build here first.
	 */
	public static final int aboutMain = R.layout.about_main;
	public static final int fileExport = R.layout.file_export;
	public static final int fileItem = R.layout.file_list_item;
	// loading window of network requests (CustomProgressDialog)
	public static final int progressDialog = R.layout.customprogressdialog;

	/**
	 * Holds constants only; there are no instances.
	 */
	private Layouts() {
	}
}

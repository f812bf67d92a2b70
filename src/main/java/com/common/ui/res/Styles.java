package com.common.ui.res;

import com.solbevik.lguitar.R;

/** Styles of the library screens, as the app's R names them. */
public final class Styles {
	public static final int progressDialog = R.style.CustomProgressDialog;

	/**
	 * Constants only; the private constructor keeps this class from being instantiated.
	 */
	private Styles() {
	}
}

package com.solbevik.lguitar.tan8staff.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks made before a request is sent.
 */
public class WebUtils {

	/**
	 * True when a network is connected; screens show their "no network" state otherwise.
	 */
	public static boolean checkIfNetworkIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, which counts as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network info when no default network exists. A network that is still
		// connecting reads as unavailable.
		return info != null && info.isConnected();
	}
}

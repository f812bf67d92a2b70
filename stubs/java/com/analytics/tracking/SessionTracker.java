package com.analytics.tracking;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's page-time tracker (not served by any registry):
 * the app reports each screen's resume and pause; this stand-in records nothing.
 */
public final class SessionTracker {

	private SessionTracker() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

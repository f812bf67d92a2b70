package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (not served by any registry): the app initialises it once at start;
 * sharing itself goes through the system share sheet, so there is nothing to set up.
 */
public final class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}

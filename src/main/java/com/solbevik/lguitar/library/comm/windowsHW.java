/*
 * Caches the display width and height in static fields, together with the last Activity passed to
 * instance(). The rest of the class derives its sizes from these. instance() must run before
 * getProgramH or refesh, because both read the activity field. getTitleHeight returns only the
 * value left by the last getProgramH call.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.Window;

public class windowsHW {
	private static int width;
	private static int height;
	private static int titleHeight;

	private static windowsHW singleton = null;
	private static Activity activity;
	
	private windowsHW() {
	}
	/*
	 *  Tabview_H=width*0.09
	 */
	public static windowsHW instance(Activity currentActivity) {
		activity=currentActivity;
		if (singleton == null) {
			Display display = currentActivity.getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			singleton = new windowsHW();
		}else{
			// On later calls, refesh() re-reads the display size through the newly stored
			// activity, for example after rotation, and replaces the singleton.
			refesh();
		}
		return singleton;
	}

	public static int getWidth() {
		return width;
	}

	public static int getheight() {
		return height;
	}

	public static int getProgramH() {
		Window wind = activity.getWindow();
		View view = null;
		view = wind.findViewById(Window.ID_ANDROID_CONTENT);
		titleHeight = view.getTop(); // 状态栏+标题栏的高度
		// The content view's top is the space above it, so the result is the screen height minus
		// that space minus one tab bar.
		return height - getTabViewH() - titleHeight;

	}

	public static int getTabViewH() {

		// Math.round returns a long, narrowed here to int. For a width of 1080: 1080 * 0.09 =
		// 97.2, which rounds to 97.
		return (int) Math.round(width * 0.09);
	}

	public static int getTitleHeight() {
		return titleHeight;
	}
	public static void refesh() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		singleton = new windowsHW();
	}

}

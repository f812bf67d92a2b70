/*
 * Shows one shared progress dialog at the bottom of the screen while a task runs on a
 * DialogTaskThread. When the task finishes, that thread dismisses the dialog through the given
 * handler. Both indeterminate overloads go through showDialog and swallow any exception; the
 * five-argument overload always makes the dialog cancelable. Each call replaces the static dialog
 * reference, so disMissDialog and DismissRunnable act only on the latest dialog.
 */
package com.solbevik.bluetooth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.view.Gravity;

public class SamplesUtils {
	

	/**
	 * Package-visible so DismissRunnable can reach it; null until the first showDialog.
	 */
	static ProgressDialog progressDialog;
	
	private static ProgressDialog createDialog(Context context , String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(false);
		dialog.setMessage(msg);
		return dialog;
	}
	
	private static void showDialog(Context context ,Handler handler , String msg, final Runnable task, final OnDismissListener dismissLis , final boolean cancelable) {
		progressDialog = createDialog(context, msg);
		progressDialog.getWindow().setGravity(Gravity.BOTTOM);
		progressDialog.setCancelable(cancelable);
		if (dismissLis != null) {
			progressDialog.setOnDismissListener(dismissLis);
		}
		progressDialog.show();

		// Started only after show, so the dismiss posted at the end of the task finds the dialog
		// already showing.
		new DialogTaskThread(task, handler).start();
	}
	
	public static void disMissDialog() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public static void indeterminate(Context context, Handler handler, String msg, final Runnable task, final OnDismissListener dismissLis) {
		try {
			showDialog(context, handler, msg, task, dismissLis, true);
		} catch (Exception e) {
		}
	}
	
	/**
	* 对话框模式
	*/
	public static void indeterminate(Context context, Handler handler, String msg, final Runnable task, final OnDismissListener dismissLis , final boolean cancelable) {
		try {
			showDialog(context, handler, msg, task, dismissLis, cancelable);	
		} catch (Exception e) {
		}
	}
	
	
}

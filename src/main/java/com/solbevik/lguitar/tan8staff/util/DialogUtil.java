package com.solbevik.lguitar.tan8staff.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.solbevik.lguitar.R;

/**
 * Toasts and the confirm dialog. Network errors are reported from worker threads, so everything
 * is shown on the main thread.
 */
public class DialogUtil {

	private final Context context;

	private DialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * One per call: the dialog belongs to the given activity, which must not be kept afterwards.
	 */
	public static DialogUtil getInstance(Context context) {
		return new DialogUtil(context);
	}

	public void showToast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	public void showLongToast(String msg) {
		toast(msg, Toast.LENGTH_LONG);
	}

	/**
	 * A dialog with the message and OK / Cancel; ok runs on OK, Cancel just closes it. An empty
	 * title shows none.
	 */
	public void showEnsureDialog(final String title, final String msg,
			final DialogInterface.OnClickListener ok) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// A finishing activity has no window left to show a dialog in.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setMessage(msg)
						.setPositiveButton(R.string.tan8staff_ok, ok)
						.setNegativeButton(R.string.tan8staff_cancel, null);
				if (!TextUtils.isEmpty(title)) {
					builder.setTitle(title);
				}
				builder.show();
			}
		});
	}

	private void toast(final String msg, final int duration) {
		// The application context keeps the toast from holding on to the activity. The given
		// context is used when there is none.
		final Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, msg, duration).show();
			}
		});
	}

	private static void runOnMain(Runnable r) {
		// On the main thread this runs at once, before the call returns. Elsewhere it is posted to
		// run later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}

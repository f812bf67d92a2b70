/*
 * Closes the shared SamplesUtils progress dialog and ignores any exception, including one from a
 * null dialog.
 */
package com.solbevik.bluetooth;

final class DismissRunnable implements Runnable {
	final  DialogTaskThread thread;
	
	DismissRunnable(DialogTaskThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		try {
			SamplesUtils.progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}

/*
 * Runs a task off the caller's thread, then posts a DismissRunnable so the handler closes the
 * progress dialog.
 */
package com.solbevik.bluetooth;

import android.os.Handler;

final class DialogTaskThread extends Thread {
	private final Runnable task;
	private final Handler handler;

	DialogTaskThread(Runnable task, Handler handler) {
		this.task = task;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		task.run();
		handler.post(new DismissRunnable(this));
	}
}

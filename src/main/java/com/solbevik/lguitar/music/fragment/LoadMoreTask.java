/*
 * Runs off the UI thread only to post message 1, which UiHandler turns into refreshData(1) for the
 * next page.
 */
package com.solbevik.lguitar.music.fragment;

import android.os.Message;

class LoadMoreTask implements Runnable {

	final GTCategoryListFragment fragment;

	LoadMoreTask(GTCategoryListFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message message = fragment.mUIHandler.obtainMessage(1);
		message.sendToTarget();
	}
}

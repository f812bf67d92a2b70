/*
 * Posts message 0 to the fragment's handler, which makes UiHandler call refreshData(0) and reload
 * from the first page.
 */
package com.solbevik.lguitar.music.fragment;

import android.os.Message;

class RefreshTask implements Runnable {

	final GTCategoryListFragment fragment;

	RefreshTask(GTCategoryListFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message message = fragment.mUIHandler.obtainMessage();
		message.what = 0;
		message.sendToTarget();
	}
}

/*
 * Dispatches the fragment's messages on the handler's thread: what 0 reloads from page 0 and what
 * 1 loads the next page; other codes are ignored.
 */
package com.solbevik.lguitar.music.fragment;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {

	final GTCategoryListFragment fragment;

	UiHandler(GTCategoryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			fragment.refreshData(0);
			break;
		case 1:
			fragment.refreshData(1);

			break;

		}
	}

}

/*
 * Gives BaseListener empty callbacks plus an empty onFailure() hook, and keeps a log tag and a
 * possibly null context for subclasses.
 */
package com.solbevik.lguitar.music.adapter;

import android.content.Context;

import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.BaseListener;

public class BaseListenerAdapter implements BaseListener {

	protected String tag;
	protected Context context;

	public BaseListenerAdapter(String tag, Context context) {
		this.tag = tag;
		this.context = context;
	}

	@Override
	public void onPreExecute() {

	}

	public void onFailure() {

	}

	@Override
	public void onPostExecute(ReturnResult returnResult) {

	}

}

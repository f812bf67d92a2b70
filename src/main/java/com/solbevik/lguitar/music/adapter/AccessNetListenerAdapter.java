/*
 * Turns network outcomes into log lines, long toasts for failed parsing and timeouts, and calls to
 * the shared onFailure() hook; server errors also reach onFailure(), while onErrorCode only logs.
 */
package com.solbevik.lguitar.music.adapter;

import android.content.Context;

import com.solbevik.lguitar.music.net.AccessNetListener;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.Logger;

public class AccessNetListenerAdapter extends BaseListenerAdapter implements AccessNetListener {

	public AccessNetListenerAdapter(String tag, Context context) {
		super(tag, context);
	}

	@Override
	public void onErrorCode() {
		Logger.d(tag, "onErrorCode");
	}

	@Override
	public void onFailedAnalyze() {
		Logger.d(tag, "onFailedAnalyze");
		// With no context the toast is skipped, but onFailure() still runs.
		if (context != null) {
			DialogUtil.getInstance(context).showLongToast("网络有问题啦，检查网络后才能得到信息~");
		}
		onFailure();
	}

	@Override
	public void onServerError() {
		Logger.d(tag, "onServerError");
		onFailure();
	}

	@Override
	public void onTimeOut() {
		Logger.d(tag, "onTimeOut");
		if (context != null) {
			DialogUtil.getInstance(context).showLongToast("连接超时！请检查网络再试");
		}
		onFailure();
	}

}

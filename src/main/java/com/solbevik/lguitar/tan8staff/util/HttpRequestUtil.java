package com.solbevik.lguitar.tan8staff.util;

import com.solbevik.lguitar.music.net.AccessNetListener;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;

/**
 * Requests of the member pages (user info, activation, collection). They carry no uid: the user is
 * known by the login cookie, which NetClient sends with every request.
 */
public class HttpRequestUtil {

	public void executeGet(RequestInfo requestInfo, AccessNetListener listener) {
		// Each request gets its own AsyncNetClient, built without a context.
		new AsyncNetClient().executeGet(requestInfo, false, listener);
	}
}

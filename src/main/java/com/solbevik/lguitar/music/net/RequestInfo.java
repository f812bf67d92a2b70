/*
 * Carries the inputs for one AsyncNetClient request: the url, the parameters, an optional upload
 * path and the parser that turns the response text into a ReturnResult.
 */
package com.solbevik.lguitar.music.net;

import android.content.Context;

import com.solbevik.lguitar.music.parser.BaseJsonParser;

import java.io.Serializable;
import java.util.Map;

public class RequestInfo implements Serializable {
	private static final long serialVersionUID = 3897394249104286212L;
	public String requestUrl;
	public Context context;
	public Map<String, String> requestParams;
	public String uploadFilePath;
	/**
	 * When this is null, parseJson returns null and fires no callback.
	 */
	public BaseJsonParser parser;

	public RequestInfo() {
		super();
	}

	public RequestInfo(String requestUrl, Context context, Map<String, String> requestParams, BaseJsonParser parser,
			String uploadFilePath) {
		super();
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestParams = requestParams;
		this.parser = parser;
		this.uploadFilePath = uploadFilePath;
	}

	/**
	 * This constructor leaves uploadFilePath null.
	 */
	public RequestInfo(String requestUrl, Context context, Map<String, String> requestParams, BaseJsonParser parser) {
		super();
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestParams = requestParams;
		this.parser = parser;
	}

}

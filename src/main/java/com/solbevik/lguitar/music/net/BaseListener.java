package com.solbevik.lguitar.music.net;

import com.solbevik.lguitar.music.model.ReturnResult;

/**
 * 异步Task的基础监听器
 * 
 */
public interface BaseListener {

	/**
	 * 函数功能描述：在onPreExecute时被调用
	 */
	void onPreExecute();

	/**
	 * 函数功能描述：在onPostExecute时被调用,此方法执行在UI线程
	 */
	void onPostExecute(ReturnResult result);

}

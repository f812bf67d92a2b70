package com.solbevik.lguitar.music.net;

/**
 * 异步网络请求监听
 * 
 */
public interface AccessNetListener extends BaseListener {

	/**
	 * 函数功能描述: 解析错误
	 */
	void onFailedAnalyze();

	
	/**
	* 函数功能描述: 超时
	*/
	void onTimeOut();
	
	/**
	 * 函数功能描述: 返回错误码 返回数据但是逻辑错误
	 */
	void onErrorCode();
	
	/**
	 * 函数功能描述:  返回错误 可能是服务器异常
	 */
	void onServerError();

}

package com.solbevik.lguitar.music.parser;

import com.solbevik.lguitar.music.model.ReturnResult;

/**
 * 解析json数据
 * 
 */
public interface BaseJsonParser {

	/**
	 * 解析json格式的数据
	 */
	public ReturnResult parse(String json) ;
}

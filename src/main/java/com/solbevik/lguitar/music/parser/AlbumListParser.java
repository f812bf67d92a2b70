/*
 * Deserializes the whole response with Gson into an AlbumContentEntity and returns it as the
 * result's entity. A Gson exception reaches parseJson, which reports onFailedAnalyze.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.AlbumContentEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

/**
 * 曲谱专辑列表
 * 
 */
public class AlbumListParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		AlbumContentEntity entity = new Gson().fromJson(json, new TypeToken<AlbumContentEntity>() {
		}.getType());
		ReturnResult localUIData = new ReturnResult();
		localUIData.setEntity(entity);
		return localUIData;
	}

}

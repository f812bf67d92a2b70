/*
 * Deserializes the whole response with Gson into a CategoryMusicEntity and returns it as the
 * result's entity. Parsing errors surface in parseJson as onFailedAnalyze.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.CategoryMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

public class CategoryMusicParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		CategoryMusicEntity entity = new Gson().fromJson(json, new TypeToken<CategoryMusicEntity>() {
		}.getType());
		ReturnResult localUIData = new ReturnResult();
		localUIData.setEntity(entity);
		return localUIData;
	}

}

/*
 * Deserializes the response with Gson into a CategoryEntity and returns it as the result's entity.
 * Parsing errors surface in parseJson as onFailedAnalyze.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.CategoryEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

public class CategoryParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		CategoryEntity entity = new Gson().fromJson(json, new TypeToken<CategoryEntity>() {
		}.getType());
		ReturnResult localUIData = new ReturnResult();
		localUIData.setEntity(entity);
		return localUIData;
	}

}

/*
 * Deserializes the whole response with Gson into an ArtistGroupRecommandEntity and places it as
 * the result's entity. Gson errors surface in parseJson as onFailedAnalyze.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.ArtistGroupRecommandEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

public class ArtistGroupRecommandParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		ArtistGroupRecommandEntity entity = new Gson().fromJson(json, new TypeToken<ArtistGroupRecommandEntity>() {
		}.getType());
		ReturnResult localUIData = new ReturnResult();
		localUIData.setEntity(entity);
		return localUIData;
	}

}

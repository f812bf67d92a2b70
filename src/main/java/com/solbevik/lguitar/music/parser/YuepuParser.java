/*
 * Pulls a single url out of a JSON response: Gson fills the YuepuBean mirror, then parse copies
 * data.url into a new YuepuEntity returned as the entity of a ReturnResult.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.model.YuepuEntity;

import java.lang.reflect.Type;

public class YuepuParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		Gson gson = new Gson();
		Type type = new TypeToken<YuepuBean>() {
		}.getType();
		YuepuBean data = gson.fromJson(json, type);
		ReturnResult result = new ReturnResult();
		YuepuEntity entity = new YuepuEntity();
		// The JSON needs a "data" object; without it, or with null input, this line throws, while
		// a missing url just yields a null url.
		entity.setUrl(data.data.url);
		result.setEntity(entity);
		return result;
	}

	public static class YuepuBean {

		public int status;
		public D data;

		public static class D {

			public String url;
		}
	}

}

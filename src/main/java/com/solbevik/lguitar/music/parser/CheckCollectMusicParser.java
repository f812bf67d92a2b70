/*
 * Reduces a collection check response to the result's success flag, which is true only when status
 * equals CollectMusicEntity.ALREADY_COLLECTED. No entity is set.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.CollectMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.ArrayList;

public class CheckCollectMusicParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		CheckCollectBean bean = new Gson().fromJson(json, new TypeToken<CheckCollectBean>() {
		}.getType());
		ReturnResult result = new ReturnResult();
		result.setSuccess(bean.status == CollectMusicEntity.ALREADY_COLLECTED);
		return result;
	}

	public static class CheckCollectBean {
		public int status;
		public ArrayList<D> data;

		/**
		 * This has no fields, so Gson reads the data items but keeps none of their values.
		 */
		public static class D {
		}
	}

}

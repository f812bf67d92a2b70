/*
 * Wraps the server's status in a CollectMusicEntity together with this parser's isCollect flag,
 * which defaults to true. The data items carry no fields and are not used.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.CollectMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.ArrayList;

public class CollectMusicParser implements BaseJsonParser {

	boolean isCollect = true;
	
	public boolean isCollect( ){
		return isCollect;
	}

	/**
	 * parse reads the flag on the background thread, so set it before the request is started.
	 */
	public void setCollect(boolean collect){
		isCollect = collect;
	}
	
	@Override
	public ReturnResult parse(String json) {
		CollectBean bean = new Gson().fromJson(json, new TypeToken<CollectBean>() {
		}.getType());
		ReturnResult result = new ReturnResult();
		CollectMusicEntity entity = new CollectMusicEntity();
		entity.setStatus(bean.status);
		entity.setCollect(isCollect());
		result.setEntity(entity);
		return result;
	}

	public static class CollectBean {

		public int status;
		public ArrayList<D> data;

		public static class D {
		}
	}

}

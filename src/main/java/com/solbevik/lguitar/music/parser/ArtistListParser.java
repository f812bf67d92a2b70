/*
 * Maps each item of a singer list response to an ArtistEntity and returns them through setList
 * rather than setEntity. The singer name is HTML-decoded, img becomes titlepic and search_key
 * becomes searchKey. Counts and views stay strings, exactly as the server sent them. A null data
 * array throws, which parseJson reports as onFailedAnalyze.
 */
package com.solbevik.lguitar.music.parser;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.ArtistEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.ArrayList;
import java.util.List;

public class ArtistListParser implements BaseJsonParser {

	private int groupIndex;
	
	public int getGroupIndex( ){
		return groupIndex;
	}

	public void setGroupIndex(int index){
		groupIndex = index;
	}
	
	@Override
	public ReturnResult parse(String json) {
		MusicListBean bean = new Gson().fromJson(json, new TypeToken<MusicListBean>() {
		}.getType());
		ReturnResult localUIData = new ReturnResult();
		List<ArtistEntity> entityList = new ArrayList<ArtistEntity>();
		// Output order follows the server's order, one entity per item.
		for (int i = 0; i < bean.data.size(); i++) {
			MusicListBean.D item = bean.data.get(i);
			ArtistEntity entity = new ArtistEntity();
			entity.setId(item.id);
			entity.setCategoryId(item.category_id);
			entity.setSinger(Html.fromHtml(item.singer).toString());
			entity.setTitlepic(item.img);
			entity.setViews(item.views);
			entity.setMusiccount(item.musiccount);
			entity.setSearchKey(item.search_key);
			// 钢琴谱数量
			entity.setPianocount(item.pianocount);
			
			entityList.add(entity);
		}
		localUIData.setList(entityList);
		return localUIData;
	}

	public static class MusicListBean {
		public int status;
		public ArrayList<D> data;

		public static class D {
			public String id;
			public String category_id;
			public String singer;
			public String img;
			public String views;
			public String musiccount;
			public String search_key;
			public String pianocount;
		}
	}

}

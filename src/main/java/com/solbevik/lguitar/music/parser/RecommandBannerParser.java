/*
 * Builds a BannerEntity from a banner-list JSON response. Gson fills the GroupListBean mirror,
 * then parse copies status into the entity's state and turns each array item into a
 * BannerListEntity whose six string fields are decoded from HTML to plain text. The list keeps the
 * JSON array order and the entity is returned inside a new ReturnResult.
 */
package com.solbevik.lguitar.music.parser;

import android.text.Html;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solbevik.lguitar.music.model.BannerEntity;
import com.solbevik.lguitar.music.model.BannerListEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommandBannerParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		Gson gson = new Gson();
		Type type = new TypeToken<GroupListBean>() {
		}.getType();
		// Null or empty input leaves data null, so the next field access throws.
		GroupListBean data = gson.fromJson(json, type);
		ReturnResult result = new ReturnResult();
		BannerEntity entity = new BannerEntity();
		entity.setState(data.status);
		List<BannerListEntity> list = new ArrayList<BannerListEntity>();
		// A missing "data" array makes data.data null and this loop throws; an empty array gives a
		// banner list with no items.
		for (int i = 0; i < data.data.size(); i++) {
			GroupListBean.D joinlist = data.data.get(i);
			BannerListEntity banner = new BannerListEntity();
			// Every field, id included, goes through Html.fromHtml, so "&amp;" becomes "&"; any
			// null field in an item throws.
			banner.setId(Html.fromHtml(joinlist.id).toString());
			banner.setAction(Html.fromHtml(joinlist.action).toString());
			banner.setUrl(Html.fromHtml(joinlist.url).toString());
			banner.setPic(Html.fromHtml(joinlist.pic).toString());
			banner.setLang(Html.fromHtml(joinlist.lang).toString());
			// The JSON key must be spelled iamge for Gson to fill this field.
			banner.setIamge(Html.fromHtml(joinlist.iamge).toString());
			list.add(banner);
		}
		entity.setBannerList(list);
		result.setEntity(entity);
		return result;
	}

	public static class GroupListBean {

		public int status;
		public ArrayList<D> data;

		public static class D {

			public String id;
			public String action;
			public String url;
			public String pic;
			public String lang;
			public String iamge;

		}
	}
}

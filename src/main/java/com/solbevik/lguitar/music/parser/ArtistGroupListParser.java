/*
 * Converts a two-level singer category response into a ConInfoListEntity. Gson fills
 * GroupListBean, then each top-level item becomes a parent ConInfoEntity appended to getAg(),
 * carrying its own list items as children. The parent's id becomes the url. A null data or list
 * makes the loops throw, which parseJson reports as onFailedAnalyze.
 */
package com.solbevik.lguitar.music.parser;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbevik.lguitar.music.model.ConInfoEntity;
import com.solbevik.lguitar.music.model.ConInfoListEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.util.ArrayList;
import java.util.List;

public class ArtistGroupListParser implements BaseJsonParser {

	@Override
	public ReturnResult parse(String json) {
		GroupListBean bean = new Gson().fromJson(json, new TypeToken<GroupListBean>() {
		}.getType());
		ReturnResult result = new ReturnResult();
		ConInfoListEntity artistEntity = new ConInfoListEntity();
		for (int i = 0; i < bean.data.size(); i++) {
			ConInfoEntity parentEHolder = new ConInfoEntity();
			GroupListBean.D GroupCategoryItem = bean.data.get(i);
			// Only parent names are HTML-decoded, so a category sent as "A&amp;B" becomes "A&B".
			// Child names are kept as sent.
			parentEHolder.setName(Html.fromHtml(GroupCategoryItem.singer_category).toString());
			parentEHolder.setUrl(GroupCategoryItem.id);
			parentEHolder.setFid(GroupCategoryItem.fid);
			ArrayList<GroupListBean.D> childList = GroupCategoryItem.list;
			List<ConInfoEntity> childGroup = new ArrayList<ConInfoEntity>();
			for (int j = 0; j < childList.size(); j++) {
				GroupListBean.D childItem = childList.get(j);
				ConInfoEntity childEHolder = new ConInfoEntity();
				childEHolder.setFid(childItem.fid);
				childEHolder.setName(childItem.singer_category);
				childEHolder.setUrl(childItem.id);
				childGroup.add(childEHolder);
			}
			parentEHolder.setList(childGroup);
			artistEntity.getAg().add(parentEHolder);
		}
		result.setEntity(artistEntity);
		return result;
	}

	public static class GroupListBean {
		public int status;
		public ArrayList<D> data;

		/**
		 * Parents and children share this type, and parse reads only two levels of list.
		 */
		public static class D {
			public String id;
			public String fid;
			public String singer_category;
			public ArrayList<D> list;
		}
	}

}

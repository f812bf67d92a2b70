/*
 * Shows a list of guitar teaching lessons fetched over the network and opens a lesson's page when
 * one is tapped. init binds the list view to an adapter over listToolTeach and then calls
 * getTeachMessage, which sends a GET request. LessonParser turns the response into entity objects
 * with Gson. LessonListListener adds each entity's lessons to listToolTeach and refreshes the
 * adapter. A tap maps the list position back into that same list and starts DiscussUrlActivity
 * with the lesson's name and URL.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.adapter.ToolTeachMaterialAdapter;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.model.ToolTeachEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.BaseJsonParser;
import com.solbevik.lguitar.music.ui.XListView;
import com.solbevik.lguitar.music.ui.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 *吉他工具---教学资料
 */
@SuppressWarnings("deprecation")
public class GuiToolTeachingMaterialActivity extends BaseGuiToolActivity implements
		AdapterView.OnItemClickListener, IXListViewListener {
	ToolTeachMaterialAdapter adapter;
	/**
	 * The adapter reads this list, the network listener adds to it, and onItemClick indexes into
	 * it, so all three must keep using the same list.
	 */
	List<ToolTeachEntity> listToolTeach = new ArrayList<ToolTeachEntity>();
	public static String GET_TOOL_TEARCH_URL = com.solbevik.lguitar.music.model.Constants.BASE_URL + "/codeindex.php?c=yuepu&m=get_lesson&type="
			+ 1;
	private XListView mb_lstTeachMaterial;

	@Override
	public void init() {
		setBaseToolTitle(R.string.music_gui_tool_teach_data);
		mb_lstTeachMaterial = (XListView) findViewById(R.id.mb_lst_teach_meterial);
		// Both pull gestures are turned off here, but the listener set below still has to
		// implement onRefresh and onLoadMore.
		mb_lstTeachMaterial.setPullRefreshEnable(false);
		mb_lstTeachMaterial.setPullLoadEnable(false);
		adapter = new ToolTeachMaterialAdapter(listToolTeach,
				GuiToolTeachingMaterialActivity.this);
		mb_lstTeachMaterial.setAdapter(adapter);
		mb_lstTeachMaterial.setOnItemClickListener(this);
		mb_lstTeachMaterial.setXListViewListener(this);
		// The request starts only after the adapter is attached, so the listener's
		// notifyDataSetChanged updates a list that is already bound.
		getTeachMessage();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	public class LessonParser implements BaseJsonParser {

		@Override
		public ReturnResult parse(String content) {
			Gson gson = new Gson();
			// The TypeToken keeps the generic element type, so Gson builds ToolTeachEntity objects
			// instead of untyped maps.
			List<ToolTeachEntity> list = gson.fromJson(content,
					new TypeToken<List<ToolTeachEntity>>() {
					}.getType());
			ReturnResult result = new ReturnResult();
			result.setList(list);
			return result;
		}

	}

	class LessonListListener extends AccessNetListenerAdapter {

		public LessonListListener(
				GuiToolTeachingMaterialActivity activity) {
			super("fanrui", activity);
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onFailure() {
			super.onFailure();
		}

		@Override
		public void onPostExecute(ReturnResult rr) {
			super.onPostExecute(rr);
			// Each top-level entity is a group, and only its getLessons entries go into the list.
			// They are appended without clearing what is already there.
			List<ToolTeachEntity> list = (List<ToolTeachEntity>) rr.getList();
			for (int i = 0; i < list.size(); i++) {
				ToolTeachEntity tte = list.get(i);
				listToolTeach.addAll(tte.getLessons());
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void getTeachMessage() {
		RequestInfo ri = new RequestInfo();
		ri.context = this;
		ri.parser = new LessonParser();
		ri.requestUrl = GET_TOOL_TEARCH_URL;
		AsyncNetClient anc = new AsyncNetClient(this);
		anc.executeGet(ri, true, new LessonListListener(this));
	}

	@Override
	public View setBodyView() {
		return inflater.inflate(R.layout.lgt_music_gui_tool_teaching_material,
				null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions are offset by one because of the list header
		if (position < 1 || position > listToolTeach.size()) return;
		// Tapping position 3, for example, opens the lesson at index 2.
		ToolTeachEntity tte = listToolTeach.get(position - 1);
		Intent intent = new Intent(GuiToolTeachingMaterialActivity.this,
				DiscussUrlActivity.class);
		intent.putExtra("title", tte.getLesson_name());
		intent.putExtra("url", tte.getLesson_url());
		startActivity(intent);
	}
}

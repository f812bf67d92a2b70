/*
 * Keeps one shared instance that remembers the screen, button and score id last passed to
 * checkCollectMusic, so collectMusic must come after it and acts on that score. Both send a GET
 * through HttpRequestUtil, and each answer compares the score id it was sent for with the current
 * one before it touches the button. showCollected is the only writer of isCollected, so the flag
 * and the button's picture agree, and collectMusic reads the flag to choose between adding and
 * removing.
 */
package com.solbevik.lguitar.tan8staff.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.MyLoginInfoActivity;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.CollectMusicEntity;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.CheckCollectMusicParser;
import com.solbevik.lguitar.music.parser.CollectMusicParser;

/**
 * The collect button of the song detail: checkCollectMusic shows whether the score is in the
 * user's collection, collectMusic adds it or takes it out. The server knows the user by the login
 * cookie; without a login the login page opens, and the detail screen hears back with result 1111.
 */
public class CollectMusic {
	private static final String TAG = "CollectMusic";
	private static CollectMusic instance;

	private Activity activity;
	private ImageView collectView;
	private String yuepuid;
	private boolean isCollected;

	public static CollectMusic getInStance() {
		if (instance == null) {
			instance = new CollectMusic();
		}
		return instance;
	}

	public void checkCollectMusic(Activity activity, ImageView collectView, final String yuepuid) {
		this.activity = activity;
		this.collectView = collectView;
		this.yuepuid = yuepuid;
		// The button reads as not collected until the answer arrives, so a reused button never
		// shows the previous score's state.
		showCollected(false);
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = activity;
		requestInfo.requestUrl = String.format(Constants.CHECK_COLLECT_MUSIC_URL, yuepuid);
		requestInfo.parser = new CheckCollectMusicParser();
		new HttpRequestUtil().executeGet(requestInfo, new AccessNetListenerAdapter(TAG, null) {
			@Override
			public void onPostExecute(ReturnResult result) {
				// the answer of a score shown before does not change this one's button
				if (yuepuid.equals(CollectMusic.this.yuepuid)) {
					// A failed check counts as not collected.
					showCollected(result.isSuccess());
				}
			}
		});
	}

	public void collectMusic() {
		// Before any checkCollectMusic there is no screen or score to act on.
		if (activity == null) {
			return;
		}
		if (!ClientInfo.GetInstance(activity).getIsLogin()) {
			login();
			return;
		}
		// Captured because the yuepuid field may name another score by the time the answer
		// arrives.
		final String id = yuepuid;
		CollectMusicParser parser = new CollectMusicParser();
		// The request follows the current flag: with isCollected false it uses COLLECT_MUSIC_URL
		// and a parser set to collect; with true it uses DECOLLECT_MUSIC_URL and collect false.
		parser.setCollect(!isCollected);
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = activity;
		requestInfo.requestUrl = String.format(isCollected ? Constants.DECOLLECT_MUSIC_URL
				: Constants.COLLECT_MUSIC_URL, id);
		requestInfo.parser = parser;
		new HttpRequestUtil().executeGet(requestInfo, new AccessNetListenerAdapter(TAG, activity) {
			@Override
			public void onPostExecute(ReturnResult result) {
				if (id.equals(yuepuid)) {
					onCollected((CollectMusicEntity) result.getEntity());
				}
			}
		});
	}

	private void onCollected(CollectMusicEntity entity) {
		int text;
		// Only SUCCESSFUL takes the state from the entity; ALREADY_COLLECTED and DECOLLECT_UNEXIST
		// set a fixed state, and any other status leaves the button as it was and only reports the
		// failure.
		switch (entity.getStatus()) {
		case CollectMusicEntity.SUCCESSFUL:
			showCollected(entity.isCollect());
			text = entity.isCollect() ? R.string.tan8staff_collect_ok : R.string.tan8staff_collect_cancel_ok;
			break;
		case CollectMusicEntity.ALREADY_COLLECTED:
			showCollected(true);
			text = R.string.tan8staff_collected;
			break;
		case CollectMusicEntity.DECOLLECT_UNEXIST:
			showCollected(false);
			text = R.string.tan8staff_collect_cant_cancel;
			break;
		case CollectMusicEntity.UNLOGIN:
			// the login has ended on the server
			login();
			return;
		default:
			text = entity.isCollect() ? R.string.tan8staff_collect_failed : R.string.tan8staff_collect_cancel_failed;
			break;
		}
		DialogUtil.getInstance(activity).showToast(activity.getString(text));
	}

	/**
	 * Opened for a result, so the calling screen hears back with the Constants.LOGININFO request
	 * code.
	 */
	private void login() {
		DialogUtil.getInstance(activity).showToast(activity.getString(R.string.tan8staff_collect_login));
		Intent intent = new Intent(activity, MyLoginInfoActivity.class);
		intent.putExtra("loginInfoUrl", Constants.LOGIN_URL);
		activity.startActivityForResult(intent, Constants.LOGININFO);
	}

	private void showCollected(boolean collected) {
		isCollected = collected;
		collectView.setBackgroundResource(collected ? R.drawable.tan8staff_detail_hascollect
				: R.drawable.gt_word_button_bg);
	}
}

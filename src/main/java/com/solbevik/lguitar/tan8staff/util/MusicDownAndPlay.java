package com.solbevik.lguitar.tan8staff.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.db.DBHelper;
import com.solbevik.lguitar.music.db.DbListener;
import com.solbevik.lguitar.music.db.SongDB;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.DBMusicData;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.model.YuepuEntity;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.YuepuParser;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;

/**
 * A tap on a score: downloadMusic asks the server where the score file is, downloads it, keeps it
 * among the downloads (DBHelper) and opens it; playMusic opens a downloaded score. The file is
 * kept encrypted; opening decrypts and unzips it to temp.gtp (SongDB) and hands that to a Guitar
 * Pro viewer.
 */
public class MusicDownAndPlay {
	private static final String TAG = "MusicDownAndPlay";
	private static final String GTP_MIME_TYPE = "application/x-guitar-pro";
	private static final Random random = new Random();

	public static void downloadMusic(final Context context, final MusicianMusicEntity entity) {
		// a score already downloaded opens from the downloads
		if (DBHelper.getInstance(context).queryMusicById(entity.getId()) != null) {
			playMusic(context, entity.getId());
			return;
		}
		DialogUtil.getInstance(context).showToast(context.getString(R.string.tan8staff_downloading));
		// The score id must be numeric, or parseInt throws NumberFormatException here.
		int ypid = Integer.parseInt(entity.getId());
		// Two fresh numbers from 0 to 99999 are drawn for each request, and the token binds them
		// to the id.
		int r1 = random.nextInt(100000);
		int r2 = random.nextInt(100000);
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = context;
		// The format is filled in this order: id, r1, r2, token.
		requestInfo.requestUrl = String.format(Constants.GET_YUEPU_URL, ypid, r1, r2, token(ypid, r1, r2));
		requestInfo.parser = new YuepuParser();
		new AsyncNetClient(context).executeGet(requestInfo, false, new DownloadListener(context) {
			@Override
			public void onPostExecute(ReturnResult result) {
				// This reply only names where the file is. A second request fetches its bytes.
				fetchScore(context, entity, ((YuepuEntity) result.getEntity()).getUrl());
			}
		});
	}

	public static void playMusic(final Context context, String ypid) {
		DBMusicData music = DBHelper.getInstance(context).queryMusicById(ypid);
		if (music == null) {
			DialogUtil.getInstance(context).showToast(context.getString(R.string.tan8staff_open_failed));
			return;
		}
		SongDB.GetInstance(context).executeExtractSongDataToCache(music.getData(), context, new DbListener() {
			@Override
			public void onPostExecute(ReturnResult result) {
				if (result == null || !result.isSuccess()) {
					DialogUtil.getInstance(context).showToast(context.getString(R.string.tan8staff_open_failed));
					return;
				}
				openScore(context, new File(result.getStrValue()));
			}
		});
	}

	private static void fetchScore(final Context context, final MusicianMusicEntity entity, String url) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = context;
		requestInfo.requestUrl = url;
		new AsyncNetClient().executeGetData(requestInfo, false, new DownloadListener(context) {
			@Override
			public void onPostExecute(ReturnResult result) {
				DBMusicData music = new DBMusicData();
				music.setYpid(entity.getId());
				music.setTitle(entity.getTitle());
				music.setArtist(entity.getSinger());
				music.setTracks(entity.getTrackCount());
				// The bytes are stored as downloaded, still encrypted, and are decrypted only when
				// opened.
				music.setData(result.getData());
				DBHelper.getInstance(context).insertMusic(music);
				// Opening goes through the database, the same way as a score that was already
				// downloaded.
				playMusic(context, entity.getId());
			}
		});
	}

	/**
	 * The viewer is another app: the file is made readable for it.
	 */
	private static void openScore(Context context, File score) {
		// The file is readable by everyone, because the viewer runs as another app.
		score.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(score), GTP_MIME_TYPE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Starting an activity from a context that is not an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DialogUtil.getInstance(context).showToast(context.getString(R.string.tan8staff_no_gtp_viewer));
		}
	}

	/**
	 * Signs the score request with its two random numbers: the hex MD5 of id, r1 and r2.
	 */
	private static String token(int ypid, int r1, int r2) {
		try {
			// For example, id 42 with r1 7 and r2 9 hashes "42:7:9". Each byte becomes two
			// lowercase hex digits, 32 in all.
			byte[] digest = MessageDigest.getInstance("MD5").digest((ypid + ":" + r1 + ":" + r2).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A failed download says so after the network error message of AccessNetListenerAdapter.
	 */
	private static class DownloadListener extends AccessNetListenerAdapter {
		DownloadListener(Context context) {
			super(TAG, context);
		}

		@Override
		public void onFailure() {
			// context is the one passed to AccessNetListenerAdapter.
			DialogUtil.getInstance(context).showToast(context.getString(R.string.tan8staff_download_failed));
		}
	}
}

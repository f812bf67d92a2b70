/*
 * Callback that SongDB's background tasks invoke on the UI thread with each result.
 */
package com.solbevik.lguitar.music.db;

import com.solbevik.lguitar.music.model.ReturnResult;

public interface DbListener {
    public void onPostExecute(ReturnResult result);
}

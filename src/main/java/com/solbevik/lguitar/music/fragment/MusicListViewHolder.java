/*
 * Holds the five child views of one song row, so bindView() can fill that row without looking its
 * views up again.
 */
package com.solbevik.lguitar.music.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class MusicListViewHolder {

    final GTRankFragment fragment;
    TextView artist_title_number;
    TextView music_title_tv;
    TextView music_author_tv;
    TextView music_trackcount_tv;
    ImageView music_content_btn;

    MusicListViewHolder(GTRankFragment fragment) {
        this.fragment = fragment;
    }
}

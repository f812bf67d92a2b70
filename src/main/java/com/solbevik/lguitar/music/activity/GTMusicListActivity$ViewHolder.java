package com.solbevik.lguitar.music.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views looked up once in newView and stored as the row's tag, so bindView can reuse them
 * without findViewById.
 */
class GTMusicListActivity$ViewHolder {
    ImageView imvItemCategoryMusic;
    TextView lblMusicItemCategoryMusic;
    TextView lblAuthorItemCategoryMusic;
    TextView lblTrackItemCategoryMusic;
    ImageView btnContentItemCategoryMusic;
    private final GTMusicListActivity activity;

    GTMusicListActivity$ViewHolder(GTMusicListActivity activity) {
        this.activity = activity;
    }
}

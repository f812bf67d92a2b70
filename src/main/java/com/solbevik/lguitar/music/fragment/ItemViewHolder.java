/*
 * Holds the child views of one category row; CategoryMusicAdapter.newView finds them once and
 * stores this holder as the row's tag so bindView can reuse them.
 */
package com.solbevik.lguitar.music.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    ImageView imvItemCategoryMusic;
    TextView lblMusicItemCategoryMusic;
    TextView lblAuthorItemCategoryMusic;
    TextView lblTrackItemCategoryMusic;
    ImageView btnContentItemCategoryMusic;

    final GTCategoryListFragment fragment;


    ItemViewHolder(GTCategoryListFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Caches one album card's child views so StaggeredAdapter.getView finds them through the view's
 * tag instead of searching the layout again.
 */
package com.solbevik.lguitar.music.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.music.ui.waterfall.ScaleImageView;

class ViewHolder {

    final StaggeredAdapter adapter;

    ViewHolder(StaggeredAdapter adapter) {
        this.adapter = adapter;
    }

    ScaleImageView imvItemAlbum;

    TextView lbltemAlbumTitle;

    TextView lbltemAlbumTotal;

    LinearLayout layoutItemAlbum;

}

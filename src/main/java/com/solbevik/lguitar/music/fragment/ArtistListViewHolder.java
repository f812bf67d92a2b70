/*
 * Keeps the three row views that ArtistListAdapter.newView finds once, so bindView can refill a
 * reused row without looking them up again.
 */
package com.solbevik.lguitar.music.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ArtistListViewHolder {
    final GTMusicianListFragment fragment;
    ImageView artist_photo_iv;
    TextView artist_title_tv;//名字
    TextView artist_musiccount_tv;

    ArtistListViewHolder(GTMusicianListFragment fragment)
    {
        this.fragment = fragment;
    }
}

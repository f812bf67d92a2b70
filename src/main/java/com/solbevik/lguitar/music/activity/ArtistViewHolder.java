package com.solbevik.lguitar.music.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one track row's child views, found once in newView and reused by bindView through the view
 * tag.
 */
class ArtistViewHolder {
	TextView artist_title_number;
	TextView music_title_tv;
	TextView music_author_tv;
	TextView music_trackcount_tv;
	ImageView music_content_btn;
	final ArtistActivity activity;

	ArtistViewHolder(ArtistActivity activity) {
		this.activity = activity;
	}
}

/*
 * Caches the child views of one inflated grid cell, kept in the view's tag.
 */
package com.solbevik.lguitar.music.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ArtistRecommandGridViewHolder {
	ImageView imgItemGrvRecommand;
	TextView lblMusicItemGrvRecommand;
	TextView lblAuthorItemGrvRecommand;
}

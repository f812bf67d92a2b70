/*
 * Caches the image, title and author views of one recommendation cell.
 */
package com.solbevik.lguitar.music.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecommandGridViewHolder {
	ImageView imgItemGrvRecommand;
	TextView lblMusicItemGrvRecommand;
	TextView lblAuthorItemGrvRecommand;
}

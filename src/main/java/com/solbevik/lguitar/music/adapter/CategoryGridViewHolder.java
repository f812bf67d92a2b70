/*
 * Caches the tag label of one inflated category cell.
 */
package com.solbevik.lguitar.music.adapter;

import android.widget.TextView;

class CategoryGridViewHolder {
	TextView lblTagItemCategory;
}

/*
 * Caches a list row's text view, stored as the row's tag by PaiSuAdaper.
 */
package com.solbevik.lguitar.music.activity;

import android.widget.TextView;

class ViewHolder {
	TextView text1;
}

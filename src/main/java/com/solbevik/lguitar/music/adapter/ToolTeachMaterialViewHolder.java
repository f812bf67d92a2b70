/*
 * Caches the title, content and count labels of one lesson row.
 */
package com.solbevik.lguitar.music.adapter;

import android.widget.TextView;

//条目布局
class ToolTeachMaterialViewHolder {
	TextView lblItemToolTeachTitle;
	TextView lblItemToolTeachContent;
	TextView lblItemToolTeachCount;
}

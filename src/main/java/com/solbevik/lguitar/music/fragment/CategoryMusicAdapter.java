/*
 * Supplies the category list rows: newView inflates a row and caches its child views in an
 * ItemViewHolder stored as the view tag, and bindView reads that tag back to fill the row from the
 * fragment's mList at the given position. Both reach into the owning fragment for its context,
 * image loader and list, so the fragment must be initialized before any row is built.
 */
package com.solbevik.lguitar.music.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.CategoryMusicEntity;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

class CategoryMusicAdapter extends SimpleListAdapter {

    final GTCategoryListFragment fragment;


    CategoryMusicAdapter(GTCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void bindView(View view, int position) {
        if (fragment.mList != null) {
            // An out-of-range position returns without binding, so a recycled row keeps whatever
            // it showed before.
            if (position < 0 || position >= fragment.mList.size()) {
                return;
            }
            CategoryMusicEntity.CategoryMusicListEntity musician = fragment.mList.get(position);
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            fragment.imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(musician.getPreviewimage()), holder.imvItemCategoryMusic);
            holder.lblMusicItemCategoryMusic.setText(TextUtil.ObjectToString(musician.getTitle()));
            holder.lblAuthorItemCategoryMusic.setText(TextUtil.ObjectToString(musician.getSinger()));
            holder.lblTrackItemCategoryMusic.setText(TextUtil.ObjectToString(musician.getTrackcount()));
            // A fresh listener on each bind ties the button to the entry shown now, not to the
            // entry this recycled row held earlier.
            holder.btnContentItemCategoryMusic.setOnClickListener( new DetailClickListener(this,musician));

        }
    }

    @Override
    protected View newView() {
        View view = View.inflate(fragment.mb_context, R.layout.item_categorymusic, null);
        ItemViewHolder holder = new ItemViewHolder(fragment);
        holder.imvItemCategoryMusic = (ImageView) view.findViewById(R.id.imvItemCategoryMusic);
        holder.lblMusicItemCategoryMusic = (TextView) view.findViewById(R.id.lblMusicItemCategoryMusic);
        holder.lblAuthorItemCategoryMusic = (TextView) view.findViewById(R.id.lblAuthorItemCategoryMusic);
        holder.lblTrackItemCategoryMusic = (TextView) view.findViewById(R.id.lblTrackItemCategoryMusic);
        holder.btnContentItemCategoryMusic = (ImageView) view.findViewById(R.id.btnContentItemCategoryMusic);
        view.setTag(holder);
        return view;
    }
}

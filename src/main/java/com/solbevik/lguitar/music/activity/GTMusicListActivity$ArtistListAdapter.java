package com.solbevik.lguitar.music.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.AlbumContentEntity;
import com.solbevik.lguitar.music.model.AlbumContentEntity.AlbumContentListEntity;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

/**
 * Row adapter for album songs. bindView reads activity.mb_albumContentList directly, so it must be
 * the same list passed through setList.
 */
class GTMusicListActivity$ArtistListAdapter extends SimpleListAdapter {
    final GTMusicListActivity activity;

    GTMusicListActivity$ArtistListAdapter(GTMusicListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected View newView() {
        View view = View.inflate(activity, R.layout.item_category_music_sort, null);
        GTMusicListActivity$ViewHolder holder = new GTMusicListActivity$ViewHolder(activity);
        holder.imvItemCategoryMusic = (ImageView) view.findViewById(R.id.imvItemCategoryMusic);
        holder.lblMusicItemCategoryMusic = (TextView) view.findViewById(R.id.lblMusicItemCategoryMusic);
        holder.lblAuthorItemCategoryMusic = (TextView) view.findViewById(R.id.lblAuthorItemCategoryMusic);
        holder.lblTrackItemCategoryMusic = (TextView) view.findViewById(R.id.lblTrackItemCategoryMusic);
        holder.btnContentItemCategoryMusic = (ImageView) view.findViewById(R.id.btnContentItemCategoryMusic);

        // The row icon is hidden for every row of this list.
        holder.imvItemCategoryMusic.setVisibility(View.GONE);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, int position) {
        // Skips positions outside the data, for example when the adapter count and the list
        // disagree after a refresh clears it.
        if (activity.mb_albumContentList == null || position < 0 || position >= activity.mb_albumContentList.size()) {
            return;
        }
        final AlbumContentEntity.AlbumContentListEntity entity = activity.mb_albumContentList.get(position);
        GTMusicListActivity$ViewHolder holder = (GTMusicListActivity$ViewHolder) view.getTag();
        holder.lblMusicItemCategoryMusic.setText(TextUtil.ObjectToString(entity.getTitle()));
        holder.lblAuthorItemCategoryMusic.setText(TextUtil.ObjectToString(entity.getSinger()));
        holder.lblTrackItemCategoryMusic.setText(TextUtil.ObjectToString(entity.getTrackcount()));

        // Set again on every bind because row views are reused. This way the button always opens
        // the entity currently bound.
        holder.btnContentItemCategoryMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, this also carries the image, views and collect fields into
                // the "item" extra for the detail screen.
                Intent intent = new Intent(activity, MusicListDetailActivity.class);
                MusicianMusicEntity item = new MusicianMusicEntity();

                item.setId(entity.getId());
                item.setTitle(entity.getTitle());
                item.setSinger(entity.getSinger());
                item.setTitlepic(entity.getImg());
                item.setViews(entity.getViews());

                item.setTrackCount(entity.getTrackcount());
                item.setCollects(entity.getCollects());
                item.setCollectStatus(entity.getCollect_status());
                intent.putExtra("item", item);
                activity.startActivity(intent);
            }
        });

    }
}

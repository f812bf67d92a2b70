/*
 * Supplies the song rows for the ranking lists. newView() inflates a row and keeps its child views
 * in a MusicListViewHolder stored as the row's tag. bindView() fills that holder from the
 * RankListForJEntity at the given position. Tapping a row's detail button copies the song's fields
 * into a MusicianMusicEntity and opens MusicListDetailActivity with it as the "item" extra.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.MusicListDetailActivity;
import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.RankEntity;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

class MusicListAdapter extends SimpleListAdapter {
    final GTRankFragment fragment;

    MusicListAdapter(GTRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected View newView() {
        View inflate = View.inflate(fragment.mb_context, R.layout
                .item_layout_musician_music_list_item, null);
        MusicListViewHolder holder = new MusicListViewHolder(fragment);
        holder.artist_title_number = (TextView) inflate.findViewById(R.id.artist_title_number);
        holder.music_title_tv = (TextView) inflate.findViewById(R.id.music_title_tv);
        holder.music_author_tv = (TextView) inflate.findViewById(R.id.music_author_tv);
        holder.music_trackcount_tv = (TextView) inflate.findViewById(R.id.music_trackcount_tv);
        holder.music_content_btn = (ImageView) inflate.findViewById(R.id.music_content_btn);
        // The holder is stored as the tag so that bindView() can recover it from a reused row
        // without looking up the views again.
        inflate.setTag(holder);
        return inflate;
    }

    @Override
    protected void bindView(View view, int position) {
        // An out-of-range position binds nothing and leaves the row's previous content in place.
        if (position >= 0 && position < getCount()) {
            final RankEntity.RankListForJEntity entity = (RankEntity.RankListForJEntity) getList()
                    .get(position);
            MusicListViewHolder holder = (MusicListViewHolder) view.getTag();
            // Ranks are shown one-based: position 0 displays "1".
            holder.artist_title_number.setText(String.valueOf(position + 1));
            holder.music_title_tv.setText(TextUtil.ObjectToString(entity.getTitle()));
            holder.music_author_tv.setText(TextUtil.ObjectToString(entity.getSinger()));
            holder.music_trackcount_tv.setText(TextUtil.ObjectToString(entity.getTrackcount()));
            // The listener is replaced on every bind, so a reused row opens the song it now shows,
            // not the one it showed before.
            holder.music_content_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(fragment.mb_context, MusicListDetailActivity.class);
                    MusicianMusicEntity musicianMusicEntity = new MusicianMusicEntity();
                    musicianMusicEntity.setId(entity.getId());
                    musicianMusicEntity.setTitle(entity.getTitle());
                    musicianMusicEntity.setSinger(entity.getSinger());
                    musicianMusicEntity.setTitlepic(entity.getImg());
                    musicianMusicEntity.setViews(entity.getViews());
                    musicianMusicEntity.setTrackCount(entity.getTrackcount());
                    musicianMusicEntity.setCollects(entity.getCollects());
                    musicianMusicEntity.setCollectStatus(entity.getCollect_status());
                    intent.putExtra("item", musicianMusicEntity);
                    fragment.startActivity(intent);
                }
            });
        }

    }
}

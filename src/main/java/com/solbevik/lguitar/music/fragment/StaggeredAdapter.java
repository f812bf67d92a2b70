/*
 * Supplies the cards for GTMusicFragment's waterfall list, reading mb_albumList from the fragment
 * on every call, so a replaced or longer list shows after notifyDataSetChanged. Each card shows
 * the album image with the album's stated width and height, the album name, and up to four song
 * rows. Tapping a song title builds a MusicianMusicEntity from that song and passes it to
 * MusicDownAndPlay.downloadMusic.
 */
package com.solbevik.lguitar.music.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.MusicEntity;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.ui.waterfall.ScaleImageView;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;

import java.util.ArrayList;

class StaggeredAdapter extends BaseAdapter {

    final GTMusicFragment fragment;

    private Context mContext;

    public StaggeredAdapter(GTMusicFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return fragment.mb_albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.mb_albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the id passed to onItemClick carries nothing;
        // GTMusicFragment finds the album by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicEntity.AlbumEntity album = fragment.mb_albumList.get(position);
        ViewHolder holder = null;
        // Views are inflated once; title and song rows are filled for every position, a recycled
        // card first dropping the previous album's songs.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.gt_music_list_item, null);
            holder = new ViewHolder(this);
            holder.imvItemAlbum = (ScaleImageView) convertView
                    .findViewById(R.id.imvItemAlbum);
            holder.lbltemAlbumTitle = (TextView) convertView
                    .findViewById(R.id.lblItemAlbumTitle);
            holder.lbltemAlbumTotal = (TextView) convertView
                    .findViewById(R.id.lblItemAlbumTotal);
            holder.layoutItemAlbum = (LinearLayout) convertView
                    .findViewById(R.id.layoutItemAlbum);

            convertView.setTag(holder);
        }
        // Both fresh and recycled cards get their holder from the tag set when the card was first
        // inflated.
        holder = (ViewHolder) convertView.getTag();
        // Song rows are built anew for each position, so a recycled card must drop the previous
        // album's rows first.
        holder.layoutItemAlbum.removeAllViews();
        {
            // 设置text的值
            holder.lbltemAlbumTitle.setText(album.getName());
            ArrayList<MusicEntity.AlbumForJEntity> albumForJList = album.getYuepulist();
            // At most four songs per card: an album with seven songs shows its first four, and an
            // album with two shows both.
            for (int i = 0; i < albumForJList.size() && i < 4; i++) {
                final MusicEntity.AlbumForJEntity songEntity = albumForJList.get(i);
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                View img = new View(mContext);
                img.setBackgroundResource(R.drawable.yuepuicon);
                // Each row pairs a 40dp square score icon with the title.
                layout.addView(img, new LinearLayout.LayoutParams(PixelUtil
                        .dip2px(mContext, 40), PixelUtil.dip2px(mContext, 40)));
                TextView txt = new TextView(mContext);
                // getResources needs an attached fragment; a detached one leaves the text in its
                // default colour.
                if (fragment.isAdded()) {
                    txt.setTextColor(fragment.getResources().getColor(
                            R.color.text_color_grey));
                }
                txt.setSingleLine(true);
                txt.setEllipsize(TextUtils.TruncateAt.END);
                txt.setText(songEntity.getTitle());
                // Only the title reacts to taps; the icon beside it has no listener.
                txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MusicianMusicEntity entity = new MusicianMusicEntity();
                        entity.setId(songEntity.getId());
                        entity.setTitle(songEntity.getTitle());
                        entity.setSinger(songEntity.getSinger());
                        entity.setTrackCount(songEntity.getTrackcount());
                        MusicDownAndPlay.downloadMusic(fragment.mb_context, entity);
                    }
                });
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams.gravity = Gravity.CENTER_VERTICAL;
                layout.addView(txt, llParams);
                holder.layoutItemAlbum.addView(layout);
            }
        }

        // The album's stated size is given to the view before the image is requested.
        holder.imvItemAlbum.setImageWidth(album.getImg_width());
        holder.imvItemAlbum.setImageHeight(album.getImg_height());

        // 设置图片的值
        fragment.mb_imageLoader.DisplayImage(album.getImg(),
                holder.imvItemAlbum);

        return convertView;
    }

}

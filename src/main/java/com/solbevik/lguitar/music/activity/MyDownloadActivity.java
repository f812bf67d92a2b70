/*
 * Lists songs stored in the local database, plays one on tap and deletes one after a confirmation
 * on long press. refreshData reloads musicList from DBHelper, gives it to SongRecordAdapter and
 * switches between the list and EmptyView. The delete path removes the database row first and then
 * calls refreshData. setDataSource triggers the first load once initControls has created the
 * adapter.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevik.lguitar.music.adapter.SimpleListAdapter;
import com.solbevik.lguitar.music.db.DBHelper;
import com.solbevik.lguitar.music.model.DBMusicData;
import com.solbevik.lguitar.music.ui.EmptyView;
import com.solbevik.lguitar.music.ui.MyToolsView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地下载列表
 * 
 */
public class MyDownloadActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	DBHelper dbHelper;
	
	private EmptyView emptyView;
	
	protected  MyToolsView backToolsView;
	private ImageLoader imageLoader = new ImageLoader(mContext);
	
	private ListView musicListView;
	List<DBMusicData> musicList = new ArrayList<DBMusicData>();
	SimpleListAdapter mAdapter;
	@Override
	protected void initControls() {
		setContentView(R.layout.activity_my_down_and_collect_list);
		// A shared helper obtained through getInstance; every list read and delete goes through
		// it.
		dbHelper = DBHelper.getInstance(this);
		TextView headerTextView = (TextView)findViewById(R.id.bnv_header_text);
		headerTextView.setText(R.string.mycenter_my_down_title);
		
		musicListView = (ListView)findViewById(R.id.musician_list);
		musicListView.setOnItemClickListener(this);
		musicListView.setOnItemLongClickListener(this);
		emptyView = (EmptyView)findViewById(R.id.empty_view);
		mAdapter = new SongRecordAdapter();
		musicListView.setAdapter(mAdapter);
		
		backToolsView = (MyToolsView)findViewById(R.id.bnv_back_tools_collection);
		backToolsView.setContent(getResources().getDrawable(R.drawable.nwc_back_btn), 
				getResources().getString(R.string.mycenter_my_collocection));	
		backToolsView.setOnClickListener(this);
		// The back tool bar is hidden on this screen; the header text view carries the title
		// instead.
		backToolsView.setVisibility(View.GONE);
	}

	@Override
	protected void setDataSource() {
		refreshData();
	}
	
	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
		finish();
	}
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.bnv_back_tools_collection:
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		DBMusicData bean = musicList.get(position);
		if(null != bean && position >= 0){
			// Playback is keyed by the stored ypid of the tapped row.
			MusicDownAndPlay.playMusic(mContext, bean.getYpid());
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Returning true consumes the long press, so no ordinary item click follows it.
		DialogUtil.getInstance(mContext).showEnsureDialog(
				getResources().getString(R.string.mycenter_del_down_msg_title), 
				getResources().getString(R.string.mycenter_del_down_msg_content),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is captured when the dialog opens; the row is read again only
						// when the user confirms.
						DBMusicData data = musicList.get(position);
						String ypid = data.getYpid();
						// The order is database, then in-memory list, then a reload from the
						// database, so the shown rows and the empty panel match what is stored.
						dbHelper.deleteDownLoad(ypid);
						musicList.remove(position);
						mAdapter.notifyDataSetChanged();
						refreshData(); // the empty panel once the last one is gone
					}
				});
		return true;
	}

	public void refreshData(){
		// musicList is replaced by each new query result rather than edited, and the adapter
		// receives the new reference.
		musicList = dbHelper.queryAllMusic();
		mAdapter.setList(musicList);
		mAdapter.notifyDataSetChanged();
		if(null == musicList || 0 == musicList.size()){
			musicListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			musicListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	class ViewHolder{
		TextView 
		artist_title_number,
		music_title_tv,
		music_author_tv,
		music_tracks_tv
		;
	}
	class SongRecordAdapter extends SimpleListAdapter{

		@Override
		protected View newView() {
			View v = View.inflate(mContext, R.layout.musician_music_list_item_layout, null);
			ViewHolder vh = new ViewHolder(); 
			vh.artist_title_number = (TextView)v.findViewById(R.id.artist_title_number);	
			vh.music_title_tv = (TextView)v.findViewById(R.id.music_title_tv);
			vh.music_author_tv = (TextView)v.findViewById(R.id.music_author_tv);
			// The tracks value is shown in the row layout's track-count view.
			vh.music_tracks_tv = (TextView)v.findViewById(R.id.music_trackcount_tv);
			ImageView img = (ImageView)v.findViewById(R.id.music_looknum_img);
			// INVISIBLE rather than GONE keeps the icon's space, so rows line up with the shared
			// item layout.
			img.setVisibility(View.INVISIBLE);
			v.setTag(vh);
			return v;
		}

		@Override
		protected void bindView(View v, int position) {
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			// Positions outside musicList leave the recycled row's previous text in place.
			if(position >= 0 && position < musicList.size()){	
				DBMusicData data = musicList.get(position);
				viewHolder.artist_title_number.setText(String.valueOf(position+1));
				viewHolder.music_title_tv.setText(TextUtil.ObjectToString(data.getTitle()));
				viewHolder.music_author_tv.setText(TextUtil.ObjectToString(data.getArtist()));			
				viewHolder.music_tracks_tv.setText(TextUtil.ObjectToString(data.getTracks()));
			}
		}
	}
}

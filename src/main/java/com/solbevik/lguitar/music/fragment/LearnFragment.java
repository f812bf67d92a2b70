/*
 * Shows a grid of learning entries loaded from the network and opens a player screen for the
 * tapped entry. init needs rootView already set by setBodyView; it builds the image loader,
 * attaches an ImageAdapter to the grid and then sends the first request, and setRefresh sends the
 * same request again. The response listener appends the parsed entries to learnList, which the
 * adapter holds by reference, and posts NOTIFY so the handler refreshes the grid on the thread
 * that created the fragment.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.music.activity.LearnPlayContentActivity;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.LearnEntity;
import com.solbevik.lguitar.music.model.LearnEntity.LearnListEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.LearnParser;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习界面
 */
public class LearnFragment extends BaseBGFragment {
	/**
	 * The same list object is handed to ImageAdapter and read by the click handler, so both see
	 * the entries the response listener adds.
	 */
	List<LearnListEntity> learnList = new ArrayList<LearnListEntity>();
	ImageAdapter mb_imageAdapter;
	Context mb_context;
	private GridView mb_gridView;
	ImageLoader mb_imageLoader;
	public final static int INDEX = 1;
	private View rootView;

	/**
	 * 刷新列表的消息
	 */
	private final int NOTIFY = 0x00;
	/**
	 * Built without a Looper argument, so messages run on the thread that created the fragment;
	 * the listener posts here instead of touching the adapter itself. Codes other than NOTIFY are
	 * ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case NOTIFY:
				// mb_imageAdapter is set in init(View) before the first request goes out, so it
				// exists by the time NOTIFY arrives.
				mb_imageAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public View setBodyView() {
		rootView = layoutInflater.inflate(R.layout.fragment_learn, null);
		return rootView;
	}

	@Override
	public void setRefresh() {
		getLearnAlbumMessage();
	}

	@Override
	public void init() {
		mb_context = getActivity();
		mb_imageLoader = new ImageLoader(mb_context);
		// If setBodyView has not run yet, rootView is null and init(View) fails at findViewById.
		init(rootView);
	}

	private void getLearnAlbumMessage() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = mb_context;
		requestInfo.requestUrl = Constants.getLEARN_URL(mb_context);
		requestInfo.parser = new LearnParser();
		new AsyncNetClient(mb_context).executeGet(requestInfo, true,
				new GetLearnAlbumListListener());
	}

	class GetLearnAlbumListListener extends AccessNetListenerAdapter {

		public GetLearnAlbumListListener() {
			super("weiming", mb_context);
		}

		@Override
		public void onPostExecute(ReturnResult results) {
			super.onPostExecute(results);
			netSuccess();
			// The listener expects the parsed entity to be a LearnEntity; any other type fails
			// this cast.
			LearnEntity learnEntity = (LearnEntity) results.getEntity();
			learnList.addAll(learnEntity.getData());
			Message msg = Message.obtain();
			msg.what = NOTIFY;
			handler.sendMessage(msg);
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onFailure() {
			super.onFailure();
			netError();
		}
	}

	private void init(View rootView2) {
		mb_gridView = (GridView) rootView2
				.findViewById(R.id.id_fragmnet_learn_gridview);
		mb_imageAdapter = new ImageAdapter(mb_context, learnList);
		mb_gridView.setAdapter(mb_imageAdapter);
		mb_gridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes learnList directly, which matches the adapter's
						// rows because both use one list. The whole entity goes in as an extra,
						// which compiles only because LearnListEntity is Serializable or
						// Parcelable.
						if (learnList != null) {
							Log.v("xiaolu",
									"视频地址 = " + learnList
											.get(position).getAdd());
							Intent intent = new Intent(getActivity(),
									LearnPlayContentActivity.class);
							intent.putExtra("bookAdd",
									learnList.get(position)
											.getAdd());
							intent.putExtra("book", learnList.get(position));
							startActivity(intent);

						}
					}
				});

		// Sent last so the adapter exists before any response can post NOTIFY.
		getLearnAlbumMessage();

	}

	/**
	 * 功能：适配器
	 */
	public class ImageAdapter extends BaseAdapter {
		private List<LearnListEntity> list;
		private Context context;

		public ImageAdapter(Context context, List list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row and its ViewHolder from the tag, or inflates item_fragment_learn
		 * and looks the views up once. Name and detail are set on every call, so a reused row does
		 * not keep the previous entry's text; the picture is handed to ImageLoader for the row's
		 * ImageView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LearnListEntity data = list.get(position);
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context,
						R.layout.item_fragment_learn, null);
				holder = new ViewHolder();
				assert convertView != null;
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.bookName = (TextView) convertView
						.findViewById(R.id.textview1);
				holder.bookCount = (TextView) convertView
						.findViewById(R.id.textview2);
				holder.bookContent = (TextView) convertView
						.findViewById(R.id.textview3);
				convertView.setTag(holder);
			}
			holder.bookName.setText(data.getName());
			holder.bookContent.setText(data.getDetail());
			mb_imageLoader.DisplayImage(data.getImg(), holder.imageView);

			return convertView;
		}

	}

	static class ViewHolder {
		ImageView imageView;
		TextView bookName;
		TextView bookCount;
		TextView bookContent;
	}
}

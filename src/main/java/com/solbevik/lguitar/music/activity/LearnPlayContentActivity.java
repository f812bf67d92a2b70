/*
 * Shows one book's cover, name and introduction from the "book" extra, then fetches its chapter
 * list from the "bookAdd" URL and builds a tappable lesson list. The fetch goes through
 * AsyncNetClient with a LearnVideoParser. GetLearnVideoListListener stores the parsed list in
 * bookXmlItem and posts loadBookxml_done to xmlHandler. The handler either builds the menu or,
 * when the list is empty, shows a network hint and closes the activity. Tapping a lesson moves the
 * highlight, records nowScale_id, and opens either a web page or the lesson player depending on
 * the entity's hasweburl flag.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.SessionTracker;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.LearnEntity;
import com.solbevik.lguitar.music.model.LearnVideoEntity;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.AsyncNetClient;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.LearnVideoParser;
import com.solbevik.lguitar.music.playerVideo.VideoXmlItem;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 学习选择界面
 *
 */
public class LearnPlayContentActivity extends Activity {
	private int numResolution=1;
	private ImageLoader mb_imageLoader;
	private ArrayList<String> BookDetals = new ArrayList<String>();
	/**
	 * Chapter entries for the menu. The list from the parser replaces it whole in onPostExecute,
	 * and the click handlers index it by row position.
	 */
	List<LearnVideoEntity.LearnVideoListEntity> bookXmlItem = new ArrayList<LearnVideoEntity.LearnVideoListEntity>();
	/**
	 * Filled by loadVideoXML with one item for each XML tag whose name ends in "line".
	 */
	ArrayList<VideoXmlItem> videoXmlItem = new ArrayList<VideoXmlItem>();
	/**
	 * Row background views, added in the same order as bookXmlItem, so nowScale_id indexes both
	 * lists.
	 */
	ArrayList<RelativeLayout> course_tiemList = new ArrayList<RelativeLayout>();
	ArrayList<TextView> course_item_enList = new ArrayList<TextView>();
	ArrayList<TextView> course_tiem_cnList = new ArrayList<TextView>();
	/**
	 * Index of the highlighted row. It starts at 0, so the first lesson is highlighted when the
	 * menu is first built.
	 */
	int nowScale_id = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learnplaycontent);
		mb_imageLoader = new ImageLoader(this);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		String bookXMLUrl = intent.getStringExtra("bookAdd");
		LearnEntity.LearnListEntity lable =(LearnEntity.LearnListEntity) intent.getSerializableExtra("book");

		// The handler is created here, on the thread running onCreate, so handleMessage runs there
		// and may touch views; it must exist before loadBookDetailXML starts the request, because
		// the listener posts to it.
		xmlHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == loadBookxml_done) {
					// An empty chapter list is treated as a network failure: hint shown, activity
					// closed.
					if (bookXmlItem.size()>0) {
						init_Bookmenu();
					} else {
						Toast.makeText(LearnPlayContentActivity.this,R.string.Hint_NETEWORK, Toast.LENGTH_SHORT).show();
						LearnPlayContentActivity.this.finish();
					}
				}
			};

		};


		// The "book" extra is required; without it lable is null and these calls throw.
		mb_imageLoader.DisplayImage(lable.getImg(), (ImageView) findViewById(R.id.iv_learnplaycontent_bookimg));
		((TextView) findViewById(R.id.tv_learnplaycontent_bookname)).setText(lable.getBook_name());
		((TextView) findViewById(R.id.tv_learnplaycontent_introduction)).setText(lable.getDetail());
		loadBookDetailXML(bookXMLUrl);
	}

	/**
	 * 加载书的章节目录
	 */
	private void loadBookDetailXML(String bookXMLUrl) {
		BookDetals.clear();
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = this;
		requestInfo.requestUrl = bookXMLUrl;
		requestInfo.parser = new LearnVideoParser();
		AsyncNetClient client = new AsyncNetClient(this);
		// The listener holds this activity and writes bookXmlItem when the response arrives.
		client.executeGet(requestInfo, true, new GetLearnVideoListListener(this));
	}

	/**
	 * 下载并解析交互视频的xml
	 * 
	 * @param videoXMLUrl
	 */
	private void loadVideoXML(final String videoXMLUrl) {
		Log.v("videoxml", "交互视频地址 = " + videoXMLUrl);
		videoXmlItem.clear();
		// Download and parsing run on a plain background thread and write straight into
		// videoXmlItem.
		new Thread() {
			public void run() {
				try {
					final URL url = new URL(videoXMLUrl);
					final URLConnection uc = url.openConnection();
					final HttpURLConnection connection = (HttpURLConnection) uc;
					final InputStream inStream = connection.getInputStream();

					XmlPullParser parser = Xml.newPullParser();
					// The response bytes are decoded as GBK, whatever the server declares.
					parser.setInput(inStream, "gbk");
					int eventType = parser.getEventType();

					xmlmMessage = new Message();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							// Any tag whose name ends in "line" matches, so both "line" and
							// "subline" produce an item; attribute 0 must be an integer, and
							// attribute 1 is kept as text.
							if (name.endsWith("line")) {
								VideoXmlItem item = new VideoXmlItem(Integer.parseInt(parser.getAttributeValue(0)),
										parser.getAttributeValue(1));
								videoXmlItem.add(item);
							}
							break;
						default:
							break;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
					// A network error or a non-numeric attribute ends the loop here; items added
					// before it stay in videoXmlItem.
					e.printStackTrace();
				}
				super.run();
			};
		}.start();
	}

	/**
	 * 目录
	 */
	public void init_Bookmenu() {
		// 章节介绍
		LinearLayout mb_LearnMunu = (LinearLayout) findViewById(R.id.ll_learnplaycontent_menu);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// The menu is at least one screen tall, even with few lessons.
		mb_LearnMunu.setMinimumHeight(display.getHeight());
		// Old rows are removed before the rows are rebuilt from bookXmlItem.
		mb_LearnMunu.removeAllViews();
		for (int i = 0; i < bookXmlItem.size(); i++) {
			final View view = getLayoutInflater().inflate(R.layout.item_learn_course, null);
			mb_LearnMunu.addView(view);
			final RelativeLayout course_tiemload = (RelativeLayout) view.findViewById(R.id.course_item1_load);
			course_tiemList.add(course_tiemload);
			LearnVideoEntity.LearnVideoListEntity tiemBean = bookXmlItem.get(i);
			// 课程序号
			TextView course_item1_id = (TextView) view.findViewById(R.id.course_item1_id);
			// The first three lesson numbers use the learn_scalebar color; all later ones are
			// black.
			if (i < 3)
				course_item1_id.setTextColor(getResources().getColor(R.color.learn_scalebar));
			else
				course_item1_id.setTextColor(Color.BLACK);
			// Numbers shown are 1-based: row i=0 displays "1".
			course_item1_id.setText(i + 1 + "");
			// 课程图片
			ImageView course_item1_img = (ImageView) view.findViewById(R.id.course_item1_img);
			new ImageLoader(this).DisplayImage(tiemBean.getImg(), course_item1_img);
			// 小节标题
			TextView course_tiem1_eName = (TextView) view.findViewById(R.id.course_tiem1_eName);
			course_tiem1_eName.setText(tiemBean.getLast());
			course_item_enList.add(course_tiem1_eName);
			// Rows with an empty up_file lose the title's compound drawables; rows with a file
			// keep those set by the layout.
			if (tiemBean.getUp_file().equals(""))
				course_tiem1_eName.setCompoundDrawables(null, null, null, null);
			// 小节内容
			TextView course_tiem1_cName = (TextView) view.findViewById(R.id.course_tiem1_cName);
			course_tiem1_cName.setText(tiemBean.name + " ");
			course_tiem_cnList.add(course_tiem1_cName);
			if (nowScale_id == i)
				course_tiemload.setBackgroundColor(getResources().getColor(R.color.drawer_menu_text_bg));
			// Copied into a final local so each listener keeps its own row index.
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The old highlight is cleared using the previous nowScale_id before it is
					// overwritten; swapping these lines would leave two rows highlighted.
					course_tiemList.get(nowScale_id).setBackgroundColor(Color.TRANSPARENT);
					course_tiemload.setBackgroundColor(getResources().getColor(R.color.drawer_menu_text_bg));
					nowScale_id = position;
					LearnVideoEntity.LearnVideoListEntity entity = bookXmlItem.get(position);
					// Only the exact string "1" opens the web page; any other value, including
					// null, opens LearnPlayActivity with the whole entity.
					if ("1".equals(entity.getHasweburl())) {
						Intent intent = new Intent(LearnPlayContentActivity.this, AboutVideoActivity.class);
						intent.putExtra("url", entity.getWeburl());
						intent.putExtra("title", entity.getChapter_name());
						startActivity(intent);
					} else {
						Intent intent = new Intent(LearnPlayContentActivity.this, LearnPlayActivity.class);
						intent.putExtra("entity", entity);
						startActivity(intent);
					}
				}
			});
		}
	}

	Handler xmlHandler;
	Message xmlmMessage;
	/**
	 * The only message code xmlHandler acts on; other codes are ignored.
	 */
	public static final int loadBookxml_done = 1000;
	public static final int loadVideoxml_done = 1001;
	public static final int loadVideoxml_playing = 1002;
	/**
	 * A non-static inner class, so onPostExecute can replace the outer bookXmlItem directly.
	 */
	class GetLearnVideoListListener extends AccessNetListenerAdapter {

		public GetLearnVideoListListener(LearnPlayContentActivity caller) {
			super("videolist", caller);
		}

		/**
		 * Left empty, so nothing runs before the request starts.
		 */
		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(ReturnResult returnResult) {
			super.onPostExecute(returnResult);
			// Assumes the result entity is the LearnVideoEntity built by LearnVideoParser.
			LearnVideoEntity entity = (LearnVideoEntity) returnResult.getEntity();
			bookXmlItem = entity.getData();
			xmlmMessage = new Message();
			xmlmMessage.what = LearnPlayContentActivity.loadBookxml_done;
			// The menu is built through xmlHandler rather than directly, so it runs on the
			// handler's thread.
			xmlHandler.sendMessage(xmlmMessage);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the tracker sees each foreground session start and end.
		SessionTracker.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}

}

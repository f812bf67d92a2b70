/*
 * Runs a metronome screen: a timer thread plays an accented click on the first beat of each bar
 * and a plain click on the others. For each beat it posts a message to a main-thread handler,
 * which moves the enlarged dot along a row that has one dot per beat. The tempo in beats per
 * minute is held in selectedPaiSuCount and shown in the tempo label. It changes through the plus
 * and minus buttons, two popup lists of tempo names and numbers, or tapping, which averages recent
 * tap intervals. editPaiSuShow keeps the tempo name matched to the number, and the timer task
 * rereads the label on each beat, so a new tempo restarts the timer.
 */
package com.solbevik.lguitar.music.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class GuiToolJiePaiActivity extends BaseGuiToolActivity implements
		OnClickListener {
	/**
	 * Row of beat dots; addPoint gives it one child per beat of the bar, and beat handling indexes
	 * it by position in the bar.
	 */
	LinearLayout mb_layoutToolJiePaiPoint;
	private LinearLayout mb_layoutjiepaiqifenshu;

	TextView mb_lbljiepaiqifenshu;

	ImageView mb_imvjiepaiqiYF;
	private ImageView mb_imvjiepaiqiAdd;
	private ImageView mb_imvjiepaiqiSub;
	private ImageButton mb_btnjiepaiqiPlay;
	/**
	 * Time signature as "beats/note value"; the part before the slash sets the dot count and bar
	 * length, the part after picks the note image.
	 */
	String mb_paihao = "4/4";
	/**
	 * Set to row*3+column of the cell chosen in the signature popup.
	 */
	int mb_paihaoIndex = 0;
	private String[] mb_paiSu = { "30-40 庄板", "41-46 广板", "47-52 慢板", "53-56 柔板",
			"57-60 小广板", "61-66 行板", "67-69 小行板", "70-88 中板", "89-108 小快板",
			"109-132 快板", "133-184 急板", "185-240 最急板" };// 汉字 KB曲式 中文速度演奏术语
	/**
	 * Index into mb_paiSu of the tempo name whose range holds the current tempo.
	 */
	int selectedPaiSu = 9;
	/**
	 * Current tempo in beats per minute, kept between 30 and 240 by every code path that sets it;
	 * the count list shows it at position tempo - 30.
	 */
	int selectedPaiSuCount = 100;
	/**
	 * Becomes true on the first tap, which starts the one-second polling thread that hides the
	 * finger hint.
	 */
	boolean isListenPaiSu = false;// 是否监听
	long lastPaiSuTime;
	ImageView mb_imvjiepaiqiPaiSu;
	TextView mb_lblJiepaiqiKB;
	TextView mb_lbljiepaiqiPS;

	PaiSuAdaper mb_paiSuAdapter;
	PaiSuAdaper mb_paiSuCountAdapter;

	/**
	 * Up to five most recent tap times in milliseconds, oldest first.
	 */
	private List<Long> listPaiSuCount = new ArrayList<Long>();

	/**
	 * Handler message codes: HAND_PAISU checks the tap hint timeout, HAND_JIEPAI marks a beat dot.
	 */
	private final int HAND_PAISU = 0;
	private final int HAND_JIEPAI = 1;

	@Override
	public void init() {
		this.setBaseToolTitle(R.string.action_jiepaiqi);
		mb_layoutToolJiePaiPoint = (LinearLayout) this
				.findViewById(R.id.layoutToolJiePaiPoint);
		mb_layoutjiepaiqifenshu = (LinearLayout) this
				.findViewById(R.id.layoutjiepaiqifenshu);
		mb_lbljiepaiqifenshu = (TextView) this
				.findViewById(R.id.lbljiepaiqifenshu);
		mb_lblJiepaiqiKB = (TextView) this.findViewById(R.id.lblJiepaiqiKB);

		mb_imvjiepaiqiYF = (ImageView) this.findViewById(R.id.imvjiepaiqiYF);
		mb_imvjiepaiqiPaiSu = (ImageView) this
				.findViewById(R.id.imvjiepaiqiPaiSu);
		mb_lbljiepaiqiPS = (TextView) this.findViewById(R.id.lbljiepaiqiPS);
		mb_imvjiepaiqiAdd = (ImageView) this.findViewById(R.id.imvjiepaiqiAdd);
		mb_imvjiepaiqiSub = (ImageView) this.findViewById(R.id.imvjiepaiqiSub);
		mb_btnjiepaiqiPlay = (ImageButton) this
				.findViewById(R.id.btnjiepaiqiPlay);

		mb_layoutjiepaiqifenshu.setOnClickListener(this);
		mb_lblJiepaiqiKB.setOnClickListener(this);
		mb_lbljiepaiqiPS.setOnClickListener(this);
		mb_imvjiepaiqiAdd.setOnClickListener(this);
		mb_imvjiepaiqiSub.setOnClickListener(this);
		mb_btnjiepaiqiPlay.setOnClickListener(this);
		// Draws four dots for the default "4/4" signature.
		addPoint(Integer.parseInt(mb_paihao.split("/")[0]));

		// the tempo names in the app's language, in the same "low-high name" shape
		mb_paiSu = getResources().getStringArray(R.array.jiepaiqi_paisu);
		List<String> list = new ArrayList<String>();
		List<String> list2 = new ArrayList<String>();
		for (int i = 0; i < mb_paiSu.length; i++) {
			list.add(mb_paiSu[i]);
		}
		// One entry per tempo from 30 to 240, so tempo n sits at position n - 30, e.g. 100 at 70.
		for (int n = 30; n <= 240; n++) {
			list2.add(n + "");
		}
		mb_paiSuAdapter = new PaiSuAdaper(this, list, this, selectedPaiSu);
		mb_paiSuCountAdapter = new PaiSuAdaper(this, list2, this,
				selectedPaiSuCount);
		initSoundpool();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layoutjiepaiqifenshu:
			showPaiHao();
			break;
		case R.id.lblJiepaiqiKB:
			showPaiSu();
			break;
		case R.id.lbljiepaiqiPS:// 听速度
			// Each tap records its time and, from the second tap on, sets the tempo from the
			// average gap.
			setCalculationPaiSu();
			showHandForPaiSu();
			lastPaiSuTime = System.currentTimeMillis();
			// Only the first tap starts the polling thread; it posts HAND_PAISU every second so
			// the handler can hide the finger hint once ten seconds pass without a tap.
			if (!isListenPaiSu) {
				lastPaiSuTime = System.currentTimeMillis();
				isListenPaiSu = true;
				new Thread() {
					@Override
					public void run() {
						while (isListenPaiSu) {
							Message msg = new Message();
							msg.what = HAND_PAISU;
							handler.sendMessage(msg);
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						super.run();
					}
				}.start();
			}

			break;
		case R.id.imvjiepaiqiAdd:
			// Plus and minus stop at 240 and 30, the ends of the count list, and both still
			// refresh the tempo name.
			if (selectedPaiSuCount < 240) {
				selectedPaiSuCount++;
			}
			editPaiSuShow(selectedPaiSuCount + "");
			break;
		case R.id.imvjiepaiqiSub:
			if (selectedPaiSuCount > 30) {
				selectedPaiSuCount--;
			}
			editPaiSuShow(selectedPaiSuCount + "");
			break;
		case R.id.btnjiepaiqiPlay:
			if (isPlay) {
				isPlay = false;
				// Stopping cancels the timer; the dot marked last stays enlarged.
				mb_Timer.cancel();
				mb_btnjiepaiqiPlay.setImageResource(R.drawable.btnbgstartplay);
			} else {
				isPlay = true;
				mb_btnjiepaiqiPlay
						.setImageResource(R.drawable.btnbgstopplaying);
				playCount = 0;
				// The beat interval in milliseconds is 60000 divided by the tempo label, e.g. 100
				// bpm gives 600; it is stored so MyTimerTask can tell when the tempo has changed.
				mb_GetDataTime = 60 * 1000
						/ Integer.parseInt((String) mb_lbljiepaiqiPS.getText());
				// A daemon timer fires its first beat at once, then one beat per interval;
				// playCount restarts at 0 so the accent falls on the first click.
				mb_Timer = new Timer(true);
				mb_Timer.schedule(
						new MyTimerTask(),
						0,
						60 * 1000
								/ Integer.parseInt((String) mb_lbljiepaiqiPS
										.getText()));// 创建定时器,参数为true时为守护线程
			}
			break;
		}
	}

	/**
	 * Rebuilds the row with p dots: the first is 30 dp as the downbeat, the rest 20 dp, each with
	 * 5 dp on both sides; removing the old views first keeps the child count equal to p.
	 */
	final void addPoint(int p) {
		mb_layoutToolJiePaiPoint.removeAllViews();
		for (int i = 0; i < p; i++) {
			LinearLayout.LayoutParams layoutParams = null;
			ImageView img = new ImageView(this);
			if (i == 0) {
				img.setImageResource(R.drawable.droptoolbgajiepaiqipointbig);
				layoutParams = new LinearLayout.LayoutParams(
						PixelUtil.dip2px(this, 30),
						PixelUtil.dip2px(this, 30));
			} else {
				img.setImageResource(R.drawable.droptoolbgajiepaiqipoint);
				layoutParams = new LinearLayout.LayoutParams(
						PixelUtil.dip2px(this, 20),
						PixelUtil.dip2px(this, 20));
			}
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.setMargins(PixelUtil.dip2px(this, 5), 0,
					PixelUtil.dip2px(this, 5), 0);
			mb_layoutToolJiePaiPoint.addView(img, layoutParams);
		}
	}

	/**
	 * Shows text as the tempo and picks the name by scanning every range: the last entry whose
	 * start is at or below selectedPaiSuCount wins, which relies on the entries being in ascending
	 * order. For example, 100 passes the starts 30 through 89, so "89-108" is chosen. The name
	 * comes from selectedPaiSuCount, not from text, so callers set that field first.
	 */
	final void editPaiSuShow(String text) {
		for (int i = 0; i < mb_paiSu.length; i++) {
			String[] listpaiSu = mb_paiSu[i].split(" ");
			String[] paiSunum = listpaiSu[0].split("-");
			int start = Integer.parseInt(paiSunum[0]);
			int end = Integer.parseInt(paiSunum[1]);
			if (selectedPaiSuCount >= start && start <= end) {
				selectedPaiSu = i;
				mb_lblJiepaiqiKB.setText(listpaiSu[1]);
			}
		}
		mb_lbljiepaiqiPS.setText(text);
	}

	private SoundPool sp;
	private Map<Integer, Integer> map;

	private void initSoundpool() {
		// Up to five clicks may sound at once; key 1 holds the accented downbeat sound and key 2
		// the ordinary beat.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		map = new HashMap<Integer, Integer>();
		map.put(1, sp.load(this, R.raw.rhythm1, 1));
		map.put(2, sp.load(this, R.raw.rhythm2, 1));
	}

	/**
	 * Plays the sound under key 1 or 2 once, at normal speed, at the music stream's current volume
	 * as a fraction of its maximum, e.g. 7 of 15 gives about 0.47 on both channels.
	 */
	final void playSound(int sound) {
		AudioManager am = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// 返回当前 AudioManager 对象的最大音量值
		float audioMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 返回当前 AudioManager 对象的音量值
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 按系统音量比例播放
		float volumnRatio = volumnCurrent / audioMaxVolumn;

		sp.play(map.get(sound), // 播放的音乐Id
				volumnRatio, // 左声道音量
				volumnRatio, // 右声道音量
				1, // 优先级，0为最低
				0, // 循环次数，0不循环，-1为永远循环
				1); // 回放速度，该值在0.5-2.0之间，1为正常速度
	}

	/**
	 * Beats played since Play was pressed; taken modulo the numerator, it gives the position
	 * within the bar.
	 */
	int playCount = 0;

	/**
	 * Created in a field initializer, it handles the timer and polling threads' messages on the
	 * activity's main thread, where the dot and hint views are changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAND_PAISU:
				if (System.currentTimeMillis() - lastPaiSuTime > 10000) {
					mb_imvjiepaiqiPaiSu.setVisibility(View.GONE);
				}
				break;

			case HAND_JIEPAI:
				int pos = (Integer) msg.obj;
				// a beat queued before a switch to fewer beats has no dot left
				if (pos >= mb_layoutToolJiePaiPoint.getChildCount()) {
					break;
				}
				((ImageView) mb_layoutToolJiePaiPoint.getChildAt(pos))
						.setImageResource(R.drawable.droptoolbgajiepaiqipointbig);
				// Shrinks the previous beat's dot; on the downbeat that is the last dot, e.g. dot
				// 3 of four.
				if (pos == 0) {
					((ImageView) mb_layoutToolJiePaiPoint
							.getChildAt(mb_layoutToolJiePaiPoint
									.getChildCount() - 1))
							.setImageResource(R.drawable.droptoolbgajiepaiqipoint);
				} else {
					((ImageView) mb_layoutToolJiePaiPoint.getChildAt(pos - 1))
							.setImageResource(R.drawable.droptoolbgajiepaiqipoint);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Replaced on each press of Play and on each tempo change; cancelled on stop and in finish.
	 */
	Timer mb_Timer;
	long mb_GetDataTime;
	private boolean isPlay = false;

	/**
	 * Each run is one beat: play the sound, advance playCount, post the dot position, then restart
	 * the timer if the tempo has changed.
	 */
	class MyTimerTask extends java.util.TimerTask {
		public void run() {
			// Bar length is read live from the signature, so changing the signature while playing
			// takes effect on the next beat.
			int cur = playCount % Integer.parseInt(mb_paihao.split("/")[0]);
			// Position 0 is the downbeat: in 3/4, playCount 0, 3 and 6 get the accent sound.
			if (cur == 0) {
				playSound(1);
			} else {
				playSound(2);
			}
			playCount++;
			// A beat beyond the dot count, possible right after a signature change, still sounds
			// but moves no dot.
			if (cur < mb_layoutToolJiePaiPoint.getChildCount()) {
				Message msg = new Message();
				msg.what = HAND_JIEPAI;
				msg.obj = cur;
				handler.sendMessage(msg);
			}
			// 拍速改变时按新的间隔重新启动定时器
			long tempTime = 60 * 1000
					/ Integer.parseInt((String) mb_lbljiepaiqiPS.getText());
			// If the label now gives a different interval, e.g. 600 ms becoming 500 at 120 bpm,
			// the old timer is cancelled and a new one fires at once; playCount carries on, so the
			// bar position is kept.
			if (tempTime != mb_GetDataTime) {
				mb_Timer.cancel();
				mb_Timer = new Timer();
				mb_GetDataTime = tempTime;
				mb_Timer.schedule(new MyTimerTask(), 0, tempTime);
			}
		}
	}

	/**
	 * Tap tempo averaged over up to five taps, or four gaps: taps at 0, 500, 1000, 1500 and 2000
	 * ms give 2000 / 4 = 500 ms, which is 120 bpm, then clamped to 30..240. A single tap gives a
	 * gap of 0 and leaves the tempo unchanged.
	 */
	private void setCalculationPaiSu() {
		long curTime = System.currentTimeMillis();// 获取当前系统时间
		listPaiSuCount.add(new Long(curTime));// 加入list
		if (listPaiSuCount.size() > 5) {// 5个点
			listPaiSuCount.remove(0);// 删除第一个
		}
		int count = listPaiSuCount.size();
		// 相邻两次点击的平均间隔
		long temp = count > 1 ? (listPaiSuCount.get(count - 1) - listPaiSuCount.get(0))
				/ (count - 1) : 0;
		if (temp != 0) {
			selectedPaiSuCount = (int) ((60 * 1000) / temp);
			if (selectedPaiSuCount > 240) {
				selectedPaiSuCount = 240;
			}
			if (selectedPaiSuCount < 30) {
				selectedPaiSuCount = 30;
			}
			editPaiSuShow(selectedPaiSuCount + "");
		}
	}

	/***** 查看拍速提示手指图案 *****/
	private void showHandForPaiSu() {
		if (mb_imvjiepaiqiPaiSu.getVisibility() != View.VISIBLE) {
			mb_imvjiepaiqiPaiSu.setVisibility(View.VISIBLE);
		}
		// Each tap replays a 100 ms grow from 70% to full size around the image's centre.
		ScaleAnimation a = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		a.setDuration(100);
		mb_imvjiepaiqiPaiSu.setAnimation(a);
		a.startNow();
	}

	/**
	 * Popup of time signature cells in rows, with the current one drawn green. Choosing a cell
	 * stores it, closes the popup, rebuilds the dots for its numerator and sets the note image for
	 * a denominator of 2, 4 or 8; any other denominator keeps the previous image.
	 */
	private void showPaiHao() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_popup_datetimedefine, null);
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout layout1 = (LinearLayout) view
				.findViewById(R.id.layoutScoll);

		for (int i = 0; i < layout1.getChildCount(); i++) {
			LinearLayout temp = (LinearLayout) layout1.getChildAt(i);
			for (int j = 0; j < temp.getChildCount(); j++) {
				final TextView cali = (TextView) temp.getChildAt(j);
				if (mb_paihao.equals(cali.getText().toString())) {
					cali.setTextColor(getResources().getColor(
							R.color.common_text_green));
				}
				// Index assumes three cells per row.
				final int index = i * 3 + j;
				cali.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mb_paihaoIndex = index;
						mb_paihao = (String) cali.getText();
						window.dismiss();
						mb_lbljiepaiqifenshu.setText(mb_paihao);
						String[] temp = mb_paihao.split("/");
						addPoint(Integer.parseInt(temp[0]));
						if ("2".equals(temp[1])) {
							mb_imvjiepaiqiYF
									.setImageResource(R.drawable.nicenotebirdxhtoolv);
						} else if ("4".equals(temp[1])) {
							mb_imvjiepaiqiYF
									.setImageResource(R.drawable.nicenotebirdqhtoolv);
						} else if ("8".equals(temp[1])) {
							mb_imvjiepaiqiYF
									.setImageResource(R.drawable.nicenotebirdbhtoolv);
						}
					}
				});
			}
		}

		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAsDropDown(mb_layoutjiepaiqifenshu);
		window.update();
	}

	/**
	 * Two linked lists, tempo names and numbers 30..240. Choosing a name sets the tempo to the
	 * start of its range and scrolls the numbers there; choosing a number updates the name through
	 * editPaiSuShow and scrolls the names to it. Number positions are always tempo - 30.
	 */
	private void showPaiSu() {
		final View popView = LayoutInflater.from(this).inflate(
				R.layout.dialog_popup_datetimechoice, null);
		final PopupWindow popRight = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ListView list1 = (ListView) popView
				.findViewById(R.id.datetimePickerDay);
		final ListView list2 = (ListView) popView
				.findViewById(R.id.datetimePickerCount);
		mb_paiSuAdapter.setSelectIndex(selectedPaiSu);
		mb_paiSuCountAdapter.setSelectIndex(selectedPaiSuCount - 30);
		list1.setAdapter(mb_paiSuAdapter);
		list2.setAdapter(mb_paiSuCountAdapter);
		list1.setSelection(selectedPaiSu);
		list2.setSelection(selectedPaiSuCount - 30);
		popView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		// Half of this value is the scroll offset from the top, so the chosen row lands partway
		// down the list instead of at its edge.
		final int dropDownHeight = PixelUtil.dip2px(this,
				popView.getMeasuredHeight());
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				selectedPaiSu = position;
				String temp = (String) parent.getItemAtPosition(position);
				String[] listpaiSu = temp.split(" ");
				mb_lblJiepaiqiKB.setText(listpaiSu[1]);
				String[] paiSunum = listpaiSu[0].split("-");
				int start = Integer.parseInt(paiSunum[0]);
				selectedPaiSuCount = start;
				mb_lbljiepaiqiPS.setText(start + "");
				list2.requestFocus();
				list2.setItemChecked(start - 30, true);
				list2.smoothScrollToPositionFromTop(start - 30,
						dropDownHeight / 2);
				mb_paiSuAdapter.setSelectIndex(selectedPaiSu);
				mb_paiSuCountAdapter.setSelectIndex(start - 30);
				mb_paiSuAdapter.notifyDataSetChanged();
				mb_paiSuCountAdapter.notifyDataSetChanged();
			}
		});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				String temp = (String) parent.getItemAtPosition(position);
				selectedPaiSuCount = Integer.parseInt(temp);
				editPaiSuShow(selectedPaiSuCount + "");
				list1.requestFocus();
				list1.setItemChecked(selectedPaiSu, true);
				list1.smoothScrollToPositionFromTop(selectedPaiSu,
						dropDownHeight / 2);
				mb_paiSuAdapter.setSelectIndex(selectedPaiSu);
				mb_paiSuAdapter.notifyDataSetChanged();
				mb_paiSuCountAdapter.setSelectIndex(position);
				mb_paiSuCountAdapter.notifyDataSetChanged();
			}
		});
		popRight.setFocusable(true);
		popRight.setBackgroundDrawable(new BitmapDrawable());
		popRight.showAsDropDown(mb_lblJiepaiqiKB);
		popRight.update();
	}

	@Override
	public View setBodyView() {
		// Keeps the screen awake while the metronome is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return inflater.inflate(R.layout.tool_jiepaiqi, null);
	}

	@Override
	public void finish() {
		// Clearing both flags ends the polling thread's loop and marks playback stopped; the timer
		// is cancelled only if Play ever created it.
		isListenPaiSu = false;
		isPlay = false;
		if (mb_Timer != null) {
			mb_Timer.cancel();
		}
		super.finish();
	}

	/** Releases the click sounds when the screen goes away. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sp.release();
	}

}

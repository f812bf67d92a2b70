/*
 * Hosts the tuner screen: buttons toggle up to four stacked drawing views and a bottom tab panel,
 * and the chosen set is saved in the "tuner" preferences and replayed through simulated clicks at
 * startup. Each click stops pitch listening, adds or removes a view, and posts message 4. The
 * handler then sets TunerInfo.RUNNING, restarts every shown view's drawing thread and resumes
 * listening. Pitch changes reported by TuneListener are posted to the same handler to refresh the
 * tab view. A bound synthesizer service supplies the MIDI listener that PlayStringView plays
 * through.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.calvidex.synthesizer.android.SynthesizerService;
import com.calvidex.synthesizer.android.SynthesizerBinder;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.audioAnalyser.utils.TuneListener;
import com.solbevik.lguitar.audioAnalyser.utils.TuneListenerDelegate;
import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;
import com.solbevik.lguitar.library.comm.COM;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.BaseGuiToolActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现调音功能
 */
public class Tuner_MainActivity extends BaseGuiToolActivity implements
		TuneListenerDelegate {
	protected SynthesizerService synthesizerService_;
	private TuneListener tuneListener;

	private MyTunerButton turn_bt_tunrView;
	private MyTunerButton turn_bt_TimeView;
	private MyTunerButton turn_bt_SpectrogramView;
	private MyTunerButton turn_bt_PlayStringView;
	private MyTunerButton turn_bt_TabView;
	private ScrollView turner_Manual;
	LinearLayout turn_contentView,turn_bottom;
	TabView turner_tabview;
	SharedPreferences tunerseting;
	/**
	 * Message codes for the handler; 4 is the code that restarts every view and listening.
	 */
	static int TABVIEWREFRESH = 88;
	static int DisPlayTabView = 87;
	Handler handler;
	/**
	 * Maps a view name to the view currently in turn_contentView; its size is what PluginNum is
	 * derived from.
	 */
	Map<String, View> viewMap = new HashMap<String, View>();

	/**
	 * Accepts only the four literal view names; any other name returns before the count, map,
	 * layout or preferences change.
	 */
	final void addView(String name) {
		if(turner_Manual.getVisibility()==View.VISIBLE)
			turner_Manual.setVisibility(View.GONE);
		SurfaceView view = null;
		if (name == "TurnerView")
			view = new TurnerView(Tuner_MainActivity.this);
		else if (name == "TimeView")
			view = new TimeView(Tuner_MainActivity.this);
		else if (name == "PlayStringView")
			view = new PlayStringView(Tuner_MainActivity.this);
		else if (name == "SpectrogramView")
			view = new SpectrogramView(Tuner_MainActivity.this);
		else
			return;
		// Set before the view is attached so its onMeasure already divides the height by the new
		// count, e.g. two shown views plus this one gives 3.
		TunerInfo.PluginNum = viewMap.size() + 1;
		viewMap.put(name, view);
		turn_contentView.addView(view, turn_contentView.getChildCount() );

		// The stored value only marks presence; checkSetting treats any non-empty value as shown.
		tunerseting.edit().putString(name, "1").commit();
	}
	final void removeView(String name) {
	
			turn_contentView.removeView(viewMap.get(name));
				
				// Computed before the map entry is removed, so it equals the count after removal.
				TunerInfo.PluginNum = viewMap.size() - 1;
				viewMap.remove(name);

				tunerseting.edit().remove(name).commit();
			// With no views left the manual panel is shown again in their place.
			if(viewMap.size()==0)turner_Manual.setVisibility(View.VISIBLE);
	}
	private ServiceConnection synthesizerConnection_ = new ServiceConnection() {
		@Override
		@TargetApi(12)
		public void onServiceConnected(ComponentName className, IBinder service) {
			SynthesizerBinder binder = (SynthesizerBinder) service;
			synthesizerService_ = binder.getService();
			// The service field is set first because onSynthConnected reads it.
			onSynthConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {

			onSynthDisconnected();
			// stopSynth runs on the old reference before it is cleared.
			synthesizerService_ = null;
		}
	};

	/**
	 * Replays a click for each saved entry; since viewMap starts empty, each click adds that view,
	 * so views are stacked in this fixed order whatever order they were added in before.
	 */
	private void checkSetting() {
		if (!tunerseting.getString("TurnerView", "").equals(""))
			turn_bt_tunrView.performClick();
		if (!tunerseting.getString("TimeView", "").equals(""))
			turn_bt_TimeView.performClick();
		if (!tunerseting.getString("PlayStringView", "").equals(""))
			turn_bt_PlayStringView.performClick();
		if (!tunerseting.getString("SpectrogramView", "").equals(""))
			turn_bt_SpectrogramView.performClick();
		if (!tunerseting.getString("TabView", "").equals(""))
			turn_bt_TabView.performClick();
	}

	final void onSynthConnected() {

		MidiListener m = synthesizerService_.getMidiListener();

		// Switches channel 0 to program 11 before handing the listener to PlayStringView.
		synthesizerService_.getMidiListener().programChange(0, 11);
		PlayStringView.setMidiListener(m);
	}

	final void onSynthDisconnected() {
		synthesizerService_.stopSynth();
	}

	@Override
	public View setBodyView() {
		// 保持屏幕长亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		windowsHW.instance(this);
		return inflater.inflate(R.layout.tunnermain, null);
	}

	private void initMenu() {
	}

	@Override
	public void init() {
		setBaseToolTitle(R.string.turner);
		TunerInfo.instance();
		tuneListener = new TuneListener();
		tuneListener.setDelegate(this);
		tunerseting = getSharedPreferences("tuner", MODE_PRIVATE);
		// Created inside init, so messages are handled on the thread that ran init; work posted
		// from other threads, such as pitch callbacks, runs there instead.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == TABVIEWREFRESH) {
					turner_tabview.startRecord();
				} else if (msg.what == DisPlayTabView) {

					// Re-measures the views after the bottom panel appears or disappears, so each
					// view's share of the height is recomputed.
					turn_contentView.requestLayout();
				} else if (msg.what == 4) {
					// The flag is set before any view starts, since each drawing loop exits
					// straight away while it is false.
					TunerInfo.RUNNING = true;
					// 开始刷新每个部件
					for (String key : viewMap.keySet()) {
						((ViewInterface) viewMap.get(key)).startRecord();
					}
					startRecord();
				}

			}

		};

		// The install check runs only when the intent lacks the "ClickFromParent" extra.
		if (this.getIntent().getStringExtra("ClickFromParent") == null) {
			COM.CheckFirstInstall(this, "turner");
			Log.v("TunerLog", "检查安装");
		}
		
		
		turn_contentView = (LinearLayout)this.findViewById(R.id.turn_contentView);

		turn_bt_tunrView = (MyTunerButton) this
				.findViewById(R.id.turn_bt_tunrView);
		turn_bt_tunrView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Listening stops before the layout changes; the message posted at the end of the
				// handler restarts it along with the views.
				stopRecord();
				// All five button listeners share this body and dispatch on the clicked id, so
				// each button toggles only its own entry.
				switch (v.getId()) {
				case R.id.turn_bt_tunrView:
					if (viewMap.get("TurnerView") == null) {
						addView("TurnerView");
					} else {
						removeView("TurnerView");
					}
					break;
				case R.id.turn_bt_TimeView:
					if (viewMap.get("TimeView") == null) {
						addView("TimeView");
					} else {
						removeView("TimeView");
					}
					break;
				case R.id.turn_bt_SpectrogramView:
					if (viewMap.get("SpectrogramView") == null) {
						addView("SpectrogramView");
					} else {
						removeView("SpectrogramView");
					}
					break;
				case R.id.turn_bt_PlayStringView:
					if (viewMap.get("PlayStringView") == null) {
						addView("PlayStringView");
					} else {
						removeView("PlayStringView");
					}
					break;
				case R.id.turn_bt_TabView:
					// The tab panel is toggled by visibility rather than through viewMap, so it
					// does not count toward PluginNum.
					if(turn_bottom.getVisibility()==View.VISIBLE)
					{
						turn_bottom.setVisibility(View.GONE);
						tunerseting.edit().remove("TabView").commit();
					}else{
						turn_bottom.setVisibility(View.VISIBLE);
						tunerseting.edit().putString("TabView", "1").commit();					
					}
					Message msg = new Message();
					msg.what = DisPlayTabView;
					// Sent before message 4, so the layout request is handled ahead of the
					// restart.
					handler.sendMessage(msg);
					break;
				}

				// 开始刷新每个部件
				Message ms = new Message();
				ms.what = 4;
				// Sent after every toggle, including removals, so views still shown get fresh
				// drawing threads.
				handler.sendMessage(ms);
			}
		});
		turn_bt_TimeView = (MyTunerButton) this
				.findViewById(R.id.turn_bt_TimeView);
		turn_bt_TimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				stopRecord();
				switch (v.getId()) {
				case R.id.turn_bt_tunrView:
					if (viewMap.get("TurnerView") == null) {
						addView("TurnerView");
					} else {
						removeView("TurnerView");
					}
					break;
				case R.id.turn_bt_TimeView:
					if (viewMap.get("TimeView") == null) {
						addView("TimeView");
					} else {
						removeView("TimeView");
					}
					break;
				case R.id.turn_bt_SpectrogramView:
					if (viewMap.get("SpectrogramView") == null) {
						addView("SpectrogramView");
					} else {
						removeView("SpectrogramView");
					}
					break;
				case R.id.turn_bt_PlayStringView:
					if (viewMap.get("PlayStringView") == null) {
						addView("PlayStringView");
					} else {
						removeView("PlayStringView");
					}
					break;
				case R.id.turn_bt_TabView:
					if(turn_bottom.getVisibility()==View.VISIBLE)
					{
						turn_bottom.setVisibility(View.GONE);
						tunerseting.edit().remove("TabView").commit();
					}else{
						turn_bottom.setVisibility(View.VISIBLE);
						tunerseting.edit().putString("TabView", "1").commit();					
					}
					Message msg = new Message();
					msg.what = DisPlayTabView;
					handler.sendMessage(msg);
					break;
				}

				// 开始刷新每个部件
				Message ms = new Message();
				ms.what = 4;
				handler.sendMessage(ms);
			}
		});
		turn_bt_SpectrogramView = (MyTunerButton) this
				.findViewById(R.id.turn_bt_SpectrogramView);
		turn_bt_SpectrogramView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRecord();
				switch (v.getId()) {
				case R.id.turn_bt_tunrView:
					if (viewMap.get("TurnerView") == null) {
						addView("TurnerView");
					} else {
						removeView("TurnerView");
					}
					break;
				case R.id.turn_bt_TimeView:
					if (viewMap.get("TimeView") == null) {
						addView("TimeView");
					} else {
						removeView("TimeView");
					}
					break;
				case R.id.turn_bt_SpectrogramView:
					if (viewMap.get("SpectrogramView") == null) {
						addView("SpectrogramView");
					} else {
						removeView("SpectrogramView");
					}
					break;
				case R.id.turn_bt_PlayStringView:
					if (viewMap.get("PlayStringView") == null) {
						addView("PlayStringView");
					} else {
						removeView("PlayStringView");
					}
					break;
				case R.id.turn_bt_TabView:
					if(turn_bottom.getVisibility()==View.VISIBLE)
					{
						turn_bottom.setVisibility(View.GONE);
						tunerseting.edit().remove("TabView").commit();
					}else{
						turn_bottom.setVisibility(View.VISIBLE);
						tunerseting.edit().putString("TabView", "1").commit();					
					}
					Message msg = new Message();
					msg.what = DisPlayTabView;
					handler.sendMessage(msg);
					break;
				}

				// 开始刷新每个部件
				Message ms = new Message();
				ms.what = 4;
				handler.sendMessage(ms);
			}
		});
		turn_bt_PlayStringView = (MyTunerButton) this
				.findViewById(R.id.turn_bt_PlayStringView);
		turn_bt_PlayStringView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRecord();
				switch (v.getId()) {
				case R.id.turn_bt_tunrView:
					if (viewMap.get("TurnerView") == null) {
						addView("TurnerView");
					} else {
						removeView("TurnerView");
					}
					break;
				case R.id.turn_bt_TimeView:
					if (viewMap.get("TimeView") == null) {
						addView("TimeView");
					} else {
						removeView("TimeView");
					}
					break;
				case R.id.turn_bt_SpectrogramView:
					if (viewMap.get("SpectrogramView") == null) {
						addView("SpectrogramView");
					} else {
						removeView("SpectrogramView");
					}
					break;
				case R.id.turn_bt_PlayStringView:
					if (viewMap.get("PlayStringView") == null) {
						addView("PlayStringView");
					} else {
						removeView("PlayStringView");
					}
					break;
				case R.id.turn_bt_TabView:
					if(turn_bottom.getVisibility()==View.VISIBLE)
					{
						turn_bottom.setVisibility(View.GONE);
						tunerseting.edit().remove("TabView").commit();
					}else{
						turn_bottom.setVisibility(View.VISIBLE);
						tunerseting.edit().putString("TabView", "1").commit();					
					}
					Message msg = new Message();
					msg.what = DisPlayTabView;
					handler.sendMessage(msg);
					break;
				}

				// 开始刷新每个部件
				Message ms = new Message();
				ms.what = 4;
				handler.sendMessage(ms);
			}
		});
		turn_bt_TabView = (MyTunerButton) this.findViewById(R.id.turn_bt_TabView);
		turn_bt_TabView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRecord();
				switch (v.getId()) {
				case R.id.turn_bt_tunrView:
					if (viewMap.get("TurnerView") == null) {
						addView("TurnerView");
					} else {
						removeView("TurnerView");
					}
					break;
				case R.id.turn_bt_TimeView:
					if (viewMap.get("TimeView") == null) {
						addView("TimeView");
					} else {
						removeView("TimeView");
					}
					break;
				case R.id.turn_bt_SpectrogramView:
					if (viewMap.get("SpectrogramView") == null) {
						addView("SpectrogramView");
					} else {
						removeView("SpectrogramView");
					}
					break;
				case R.id.turn_bt_PlayStringView:
					if (viewMap.get("PlayStringView") == null) {
						addView("PlayStringView");
					} else {
						removeView("PlayStringView");
					}
					break;
				case R.id.turn_bt_TabView:
					if(turn_bottom.getVisibility()==View.VISIBLE)
					{
						turn_bottom.setVisibility(View.GONE);
						tunerseting.edit().remove("TabView").commit();
					}else{
						turn_bottom.setVisibility(View.VISIBLE);
						tunerseting.edit().putString("TabView", "1").commit();					
					}
					Message msg = new Message();
					msg.what = DisPlayTabView;
					handler.sendMessage(msg);
					break;
				}

				// 开始刷新每个部件
				Message ms = new Message();
				ms.what = 4;
				handler.sendMessage(ms);
			}
		});
		// These lookups must precede checkSetting, because the replayed clicks touch turn_bottom,
		// turner_Manual and the tab view.
		turn_bottom=(LinearLayout)this.findViewById(R.id.turn_bottom);
		turner_tabview = (TabView) turn_bottom.getChildAt(0);
		turner_Manual = (ScrollView)this.findViewById(R.id.turner_Manual);
		checkSetting();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listening is stopped and the LEDs reset through the Bluetooth controller.
		stopRecord();
		BlueToothCrlt.getInstance().sendResetLeds();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRecord();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the stop in onPause; the drawing views are not restarted here.
		startRecord();

	}

	@Override
	protected void onStart() {
		super.onStart();
		windowsHW.refesh();
		initMenu();
		Intent synthIntent = new Intent(this, SynthesizerService.class);
		// Bound here and unbound in onStop, so the service connection spans the visible lifetime.
		bindService(synthIntent, synthesizerConnection_, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		unbindService(synthesizerConnection_);

	}

	final void startRecord() {
		tuneListener.startListen();
	}

	final void stopRecord() {

		tuneListener.stopListen();
	}

	@Override
	public void tuneListenerPitchChange() {
		Message msg = new Message();
		msg.what = TABVIEWREFRESH;
		// Posted to the handler rather than called directly, so the tab view starts on the
		// handler's thread.
		handler.sendMessage(msg);

	}

}

/*
 * Hosts a chord screen in one of three modes chosen by the "type" intent extra: picking a chord by
 * name, working one out from tab positions, or a listen view. The child views are given the shared
 * sercHandler. A tab search result takes the recognizer's first proposal, starts
 * ChordCreatorUtil.getChords_thread and keeps the proposal names, while a selector result
 * refreshes the chord list and the tab view. A bound SynthesizerService supplies one MidiListener
 * to the list and tab selector views; binding follows onStart and onStop. Every message the
 * handler receives ends by showing the input view for the activity's mode.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.calvidex.synthesizer.android.SynthesizerBinder;
import com.calvidex.synthesizer.android.SynthesizerService;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.lguitar.library.comm.COM;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.chord.ChordCreatorUtil;
import com.solbevik.lguitar.music.activity.chord.ChordRecognizer;
import com.solbevik.lguitar.music.activity.chord.Chord_MainActivity;
import com.solbevik.lguitar.music.activity.chord.view.ChordListView;
import com.solbevik.lguitar.music.activity.chord.view.ChordListenView;
import com.solbevik.lguitar.music.activity.chord.view.ChordSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

public class GuiToolChordDictionaryActivity extends BaseGuiToolActivity {
	/**
	 * Decides which name list updateChord_BySelector pairs with the chords; it starts as Selector
	 * until setViewOnType changes it.
	 */
	enum SelectType{TAB,Selector,Listen}
	
	protected SynthesizerService synthesizerService_;
	public static final int requestListen=999;
	public static final int SEARCHBY_CHORDSELECTOR_DONE=1;
	public static final int SEARCHBY_CHORDTAB_DONE=2;
	ChordRecognizer myChordRecognizer=new ChordRecognizer();
	private TabSelectorView tabSelectorView;
	private ChordListView chordListView;
	private TabView tabView;
	private ScrollView chord_TabSelector_scroller;
	private ChordSelectorView chord_ChordSelectorView;
	private ChordListenView chordListenView;
	private SelectType selType=SelectType.Selector;
	private List<String> chordNameList_ByTab;
	/**
	 * True until the first onStart, so the selector's first chord is set once per activity
	 * instance, not on every return to the foreground.
	 */
	private boolean isInto=true;
	private ServiceConnection synthesizerConnection_ = new ServiceConnection()
	{
		@TargetApi(12)
		public void onServiceConnected(ComponentName componentName, IBinder binder)
		{
			// The binder is cast to SynthesizerBinder to reach the service instance;
			// onSynthConnected relies on synthesizerService_ already being set.
			SynthesizerBinder sbinder = (SynthesizerBinder)binder;
			synthesizerService_ = sbinder.getService();
			onSynthConnected();
		}

		public void onServiceDisconnected(ComponentName componentName)
		{
			// Runs before the field is cleared because onSynthDisconnected calls stopSynth through
			// synthesizerService_.
			onSynthDisconnected();
			synthesizerService_ = null;
		}
	};
	final void onSynthConnected()
	{
		MidiListener midiListener = this.synthesizerService_.getMidiListener();
		// Sets the program on channel 0 before the same listener is handed to the chord list and
		// the tab selector, so both play through one synthesizer.
		synthesizerService_.getMidiListener().programChange(0, 11);
		chordListView.setMidiListener(midiListener);
		tabSelectorView.setMidiListener(midiListener);
	}
	final void onSynthDisconnected()
	{
		this.synthesizerService_.stopSynth();
	}
	
	/**
	 * Maps 0 (Selector), 1 (TAB) or 2 (Listen) to selType and makes only that mode's input view
	 * visible; any other value changes neither selType nor visibility. The tab selector is shown
	 * and hidden through its scroller.
	 */
	final void setViewOnType(int tType)
	{
		switch(tType)
		{
			case 0://Selector
				this.selType=SelectType.Selector;
				
				this.chord_ChordSelectorView.setVisibility(View.VISIBLE);
				this.chord_TabSelector_scroller.setVisibility(View.GONE);
				this.chordListenView.setVisibility(View.GONE);
				break;
				
			case 1://TAB
				this.selType=SelectType.TAB;
				
				this.chord_ChordSelectorView.setVisibility(View.GONE);
				this.chord_TabSelector_scroller.setVisibility(View.VISIBLE);
				this.chordListenView.setVisibility(View.GONE);
			
				break;
			case 2://Listen
				this.selType=SelectType.Listen;
				
				this.chordListenView.setVisibility(View.VISIBLE);
				this.chord_ChordSelectorView.setVisibility(View.GONE);
				this.chord_TabSelector_scroller.setVisibility(View.GONE);				
				
				break;
		}
			
	}
	/**
	 * Pairs the chords found with names for the current mode: in TAB mode the proposal list saved
	 * by updateChord_ByTab with flag false, otherwise a one-item list holding the name shown by
	 * the selector or listen view, with flag true.
	 */
	final void updateChord_BySelector(List<TGChordImpl> c_list)
	{
		if(this.selType==SelectType.TAB)//TAB
		{
			this.chordListView.refesh(c_list, this.chordNameList_ByTab, false);
		}
		else if(this.selType==SelectType.Selector)				
		{
			List<String> ntmpList=new ArrayList<String>();
			ntmpList.add(this.chord_ChordSelectorView.getChordName());
			this.chordListView.refesh(c_list, ntmpList, true);
		}
		else if(this.selType==SelectType.Listen)				
		{
			List<String> ntmpList=new ArrayList<String>();
			ntmpList.add(this.chordListenView.getChordName());
			// Listen mode also draws the first chord in the tab view, so c_list must not be empty
			// here.
			this.tabView.refresh(c_list.get(0));
			this.chordListView.refesh(c_list, ntmpList, true);
		}
	}
	int type_activity;
	@Override
	public void init()
	{
		// Defaults to 0 when the extra is missing; values outside 0 to 2 set no title.
		type_activity=getIntent().getIntExtra("type",0);
		
		switch(type_activity)
		{
			case 0:
				setBaseToolTitle(R.string.fretboard_tool_right_chord_dictionary);
				break;
			case 1:
				setBaseToolTitle(R.string.fretboard_tool_right_chord_creator);
				break;
			case 2:
				setBaseToolTitle(R.string.fretboard_tool_right_chord_real_listen);
				break;
		}
				
		sercHandler = new Handler()
		{
			
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what==SEARCHBY_CHORDTAB_DONE)
				{
					// Only the first proposal is used; with none, no chord search starts and the
					// saved names stay as they were.
					if(myChordRecognizer.getproposalParameters().size()!=0)
					{
						params=(int[])myChordRecognizer.getproposalParameters().get(0);
						// The proposal array is passed reordered: index 5 becomes a boolean that
						// is true only when it equals 1, index 0 goes near the end, and
						// sercHandler is passed along.
						ChordCreatorUtil.getChords_thread(
								GDF.tuning,params[1], params[2],
								params[3],params[5]==1,
								params[6],
								params[7],
								params[8],
								params[4],
								params[0],
								true, sercHandler);	
						// Stores the proposal names so a later SEARCHBY_CHORDSELECTOR_DONE in TAB
						// mode lists them with the chords.
						updateChord_ByTab();
					}
				}
				else if(msg.what==SEARCHBY_CHORDSELECTOR_DONE)
					{
						
						updateChord_BySelector(ChordCreatorUtil.getChordList());
					}
					// Runs for every message, including unknown what values and tab searches with
					// no proposal.
					setViewOnType(type_activity);
			}
		};
		tabView=(TabView)findViewById(R.id.Linear_Chord_selector_tab);
		tabView.setType_show(2);
		RelativeLayout Linear_Chord_selector_tab_chordview_parent=(RelativeLayout)findViewById(R.id.Linear_Chord_selector_tab_chordview_parent);
		RelativeLayout.LayoutParams lp_chord_tab=(RelativeLayout.LayoutParams)Linear_Chord_selector_tab_chordview_parent.getLayoutParams();
		// Integer arithmetic multiplies before dividing, so a 1920-pixel display gives 3840 / 5 =
		// 768 pixels for the chord list area.
		lp_chord_tab.height=((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()*2/5;
		Linear_Chord_selector_tab_chordview_parent.setLayoutParams(lp_chord_tab);
		chordListView=(ChordListView)findViewById(R.id.Linear_Chord_selector_tab_chordview);
		// The chord list and the tab selector both draw into this same tabView.
		chordListView.attchTabView(tabView);
		
	
		chord_TabSelector_scroller=(ScrollView) findViewById(R.id.Linear_Chord_selector_chord_and_tab_selector_scroller);
		chord_ChordSelectorView=(ChordSelectorView)findViewById(R.id.Linear_Chord_selector_chord_selector);
		// All three input views share sercHandler, so their results arrive in handleMessage above.
		chord_ChordSelectorView.attachsercHandler(sercHandler);
		tabSelectorView=(TabSelectorView)findViewById(R.id.Linear_Chord_selector_tab_selector);
		tabSelectorView.attachsercHandler(sercHandler);
		tabSelectorView.attachChordRecognizer(myChordRecognizer);
		tabSelectorView.attchTabView(tabView);
		chordListenView=(ChordListenView)findViewById(R.id.Linear_Chord_listen_chord);
		chordListenView.attachsercHandler(sercHandler);
		
		
				//先检测本程序是不是从主程序点击进来的
				if(getIntent().getStringExtra("ClickFromParent")==null){//如果不是，先检查安装
					COM.CheckFirstInstall(this, "chord");
					Log.v("devlog", "如果不是主程序点过来的话-检查安装");
				}
				
	}


	protected void updateChord_ByTab()
	{
		// Replaces the previous names instead of merging, so only the latest recognizer proposals
		// are kept.
		chordNameList_ByTab=myChordRecognizer.getProposalList();
	}
	Handler sercHandler;
	/**
	 * Holds the proposal most recently used to start a tab search.
	 */
	int [] params;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlueToothCrlt.getInstance().sendResetLeds();
	}
	@Override
	protected void onStart() {
		super.onStart();
		windowsHW.refesh();
		// The tab selector is reinitialised on every start, not just the first.
		this.tabSelectorView.init();
		
		// Stays true only between onStart and onStop.
		Chord_MainActivity.midiRunning = true;
		Intent serviceIntent_ = new Intent(this, SynthesizerService.class);
		// Bound on every start and unbound in onStop, keeping the two calls paired;
		// BIND_AUTO_CREATE creates the service if it is not already running.
		this.bindService(serviceIntent_, this.synthesizerConnection_, BIND_AUTO_CREATE);
		if(isInto){
			isInto=false;
			chord_ChordSelectorView.setFristChord();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		Chord_MainActivity.midiRunning = false;
		this.unbindService(this.synthesizerConnection_);
	}
	@Override
	public View setBodyView() {
		// Keeps the screen on while this activity's window is showing.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		windowsHW.instance(GuiToolChordDictionaryActivity.this);
		// Inflated with a null root, so the returned view has no parent until the caller attaches
		// it.
		return inflater.inflate(R.layout.i_act_lkj_chord_dictionary, null);
	}

}

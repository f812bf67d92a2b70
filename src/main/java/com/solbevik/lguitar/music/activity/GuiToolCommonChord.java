/*
 * Shows the basic chords of seven keys as seven ChordListView rows, plays them through a bound
 * synthesizer service, and shows two pictures of the last tapped chord in a two-page banner. init
 * finds the views, builds the seven chord lists, hands each row the shared handler and its row
 * index, and fills the banner. onStart binds the synthesizer and, the first time only, loads each
 * row with its chord list and title. When the service connects, every row gets the same
 * MidiListener. A tapped row posts its row and chord index to the handler, which clears the
 * previous row's highlight and reloads the banner pictures.
 */
package com.solbevik.lguitar.music.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.calvidex.synthesizer.android.SynthesizerBinder;
import com.calvidex.synthesizer.android.SynthesizerService;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.chord.Chord_MainActivity;
import com.solbevik.lguitar.music.activity.chord.view.ChordListView;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.tan8staff.util.PixelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

public class GuiToolCommonChord extends BaseGuiToolActivity implements OnClickListener {
	private AssetManager mb_assetManager;
	private ViewPager mb_agerGuiToolChord;
	private LinearLayout mb_layoutGuiToolDots;
	private ImageView mb_imvGuiToolChordType;//改变和弦的视图样式
	/**
	 * Rows in order C, D, E, F, G, A, B; a row's index here is the row index it sends back through
	 * the handler, so this order must match listChordAll and strChordTitle.
	 */
	List<ChordListView> listChord =new ArrayList<ChordListView>();
	private ChordListView mb_chordListView1;
	private ChordListView mb_chordListView2;
	private ChordListView mb_chordListView3;
	private ChordListView mb_chordListView4;
	private ChordListView mb_chordListView5;
	private ChordListView mb_chordListView6;
	private ChordListView mb_chordListView7;
	public static final int SEARCHBY_CHORDSELECTOR_DONE = 1;
	/**
	 * Null until onServiceConnected runs, and set back to null on disconnect.
	 */
	protected SynthesizerService synthesizerService_;
    private ServiceConnection synthesizerConnection_ = new ServiceConnection() {
        @TargetApi(12)
        public void onServiceConnected(ComponentName className, IBinder service) {
        	SynthesizerBinder binder = (SynthesizerBinder) service;
            synthesizerService_ = binder.getService();
            // Called only after the field is set, because onSynthConnected reads the service from
            // it.
            onSynthConnected();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Runs before the field is cleared so that onSynthDisconnected can still reach the
            // service to stop it.
            onSynthDisconnected();
            synthesizerService_ = null;
        }
    };
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	BlueToothCrlt.getInstance().sendResetLeds();
    }
	@Override
	protected void onStart() {
		super.onStart();
		windowsHW.refesh();
		// Static flag that is true only between onStart and onStop of this activity.
		Chord_MainActivity.midiRunning = true;
        Intent intent = new Intent(this, SynthesizerService.class);
        bindService(intent, synthesizerConnection_,
                Context.BIND_AUTO_CREATE);
        // Rows are filled only on the first start; later restarts keep what the rows already show.
        // The chord lists must already be built by setMidiList in init.
        if (isInto) {
        	isInto = false;
        	updateChord_BySelector(mb_chordListView1, listChordC, 0);
        	updateChord_BySelector(mb_chordListView2, listChordD, 1);
        	updateChord_BySelector(mb_chordListView3, listChordE, 2);
        	updateChord_BySelector(mb_chordListView4, listChordF, 3);
        	updateChord_BySelector(mb_chordListView5, listChordG, 4);
        	updateChord_BySelector(mb_chordListView6, listChordA, 5);
        	updateChord_BySelector(mb_chordListView7, listChordB, 6);
        }
	}
	@Override
    protected void onStop() {
        super.onStop();
        Chord_MainActivity.midiRunning = false;
        // Matches the bindService call in onStart, so every start/stop pair binds and unbinds
        // once.
        unbindService(synthesizerConnection_);
    }
	final void onSynthConnected() {
		MidiListener midiListener = synthesizerService_.getMidiListener();
		// Program 11 is selected on channel 0 before any row receives the listener, so the first
		// chord a row plays already uses that program.
		synthesizerService_.getMidiListener().programChange(0, 11);
		mb_chordListView1.setMidiListener(midiListener);
		mb_chordListView2.setMidiListener(midiListener);
		mb_chordListView3.setMidiListener(midiListener);
		mb_chordListView4.setMidiListener(midiListener);
		mb_chordListView5.setMidiListener(midiListener);
		mb_chordListView6.setMidiListener(midiListener);
		mb_chordListView7.setMidiListener(midiListener);
	}
    final void onSynthDisconnected() {
        synthesizerService_.stopSynth();
    }
	private boolean isInto = true; 
	/**
	 * Gives a row its chord list and a one-item title list taken from strChordTitle[type]; type
	 * runs 0 to 6, so the title array needs at least seven entries.
	 */
	private void updateChord_BySelector(ChordListView chordListView, List<TGChordImpl> list_chord, int type) {
 		List<String> type_list = new ArrayList<String>();
 		type_list.add(strChordTitle[type]);
 		chordListView.refesh(list_chord, type_list,true);
 	}
	private List<TGChordImpl> listChordC = new ArrayList<TGChordImpl>();
	private List<TGChordImpl> listChordD = new ArrayList<TGChordImpl>();
	private List<TGChordImpl> listChordE = new ArrayList<TGChordImpl>();
	private List<TGChordImpl> listChordF = new ArrayList<TGChordImpl>();
	private List<TGChordImpl> listChordG = new ArrayList<TGChordImpl>();
	private List<TGChordImpl> listChordA = new ArrayList<TGChordImpl>();
	private List<TGChordImpl> listChordB = new ArrayList<TGChordImpl>();
	List<List<TGChordImpl>> listChordAll = new ArrayList<List<TGChordImpl>>();
	
	/**
	 * Builds a six-string chord whose fret for string i is is[i]; for "C" with {0,1,0,2,3,-1},
	 * string 0 gets fret 0, string 4 fret 3 and string 5 the value -1, passed through unchanged.
	 */
	private TGChordImpl getChordImpl(String string,int[] is) {
		TGChordImpl chordImpl = new TGChordImpl(6);
		chordImpl.setName(string);
		for (int i = 0; i < is.length; i++) {
			chordImpl.addFretValue(i, is[i]);
		}
		return chordImpl;
	}
	
	/**
	 * Fills each key's list with seven chords, starting with the key's own chord, then collects
	 * the lists in listChordAll. It is called once from init; a second call would append a second
	 * copy of every chord.
	 */
	private void setMidiList() {
		listChordC.add(getChordImpl("C", new int[]{0,1,0,2,3,-1}));
		listChordC.add(getChordImpl("Dm", new int[]{1,3,2,0,-1,-1}));
		listChordC.add(getChordImpl("Em", new int[]{0,0,0,2,2,0}));
		listChordC.add(getChordImpl("F", new int[]{1,1,2,3,3,1}));
		listChordC.add(getChordImpl("G", new int[]{3,0,0,0,2,3}));
		listChordC.add(getChordImpl("Am", new int[]{0,1,2,2,0,-1}));
		listChordC.add(getChordImpl("Bdim", new int[]{1,3,4,0,2,-1}));
		
		listChordD.add(getChordImpl("D", new int[]{2,3,2,0,-1,-1}));
		listChordD.add(getChordImpl("Em", new int[]{0,0,0,2,2,0}));
		listChordD.add(getChordImpl("F#m", new int[]{2,2,2,4,4,2}));
		listChordD.add(getChordImpl("G", new int[]{3,0,0,0,2,3}));
		listChordD.add(getChordImpl("A", new int[]{0,2,2,2,0,-1}));
		listChordD.add(getChordImpl("Bm", new int[]{2,3,4,4,2,-1}));
		listChordD.add(getChordImpl("C#dim", new int[]{0,2,0,2,4,-1}));
		
		listChordE.add(getChordImpl("E", new int[]{0,0,1,2,2,0}));
		listChordE.add(getChordImpl("F#m", new int[]{2,2,2,4,4,2}));
		listChordE.add(getChordImpl("G#m", new int[]{4,4,4,6,6,4}));
		listChordE.add(getChordImpl("A", new int[]{0,2,2,2,0,-1}));
		listChordE.add(getChordImpl("B", new int[]{2,4,4,4,2,-1}));
		listChordE.add(getChordImpl("C#m", new int[]{4,5,6,6,4,-1}));
		listChordE.add(getChordImpl("D#dim", new int[]{2,4,2,1,-1,-1}));
		
		listChordF.add(getChordImpl("F", new int[]{1,1,2,3,3,1}));
		listChordF.add(getChordImpl("Gm", new int[]{3,3,3,5,5,3}));
		listChordF.add(getChordImpl("Am", new int[]{0,1,2,2,0,-1}));
		listChordF.add(getChordImpl("Bb", new int[]{1,3,3,3,1,-1}));
		listChordF.add(getChordImpl("C", new int[]{0,1,0,2,3,-1}));
		listChordF.add(getChordImpl("Dm", new int[]{1,3,2,0,-1,-1}));
		listChordF.add(getChordImpl("Edim", new int[]{-1,-1,0,2,1,0}));
		
		listChordG.add(getChordImpl("G", new int[]{3,0,0,0,2,3}));
		listChordG.add(getChordImpl("Am", new int[]{0,1,2,2,0,-1}));
		listChordG.add(getChordImpl("Bm", new int[]{2,3,4,4,2,-1}));
		listChordG.add(getChordImpl("C", new int[]{0,1,0,2,3,-1}));
		listChordG.add(getChordImpl("D", new int[]{2,3,2,0,-1,-1}));
		listChordG.add(getChordImpl("Em", new int[]{0,0,0,2,2,0}));
		listChordG.add(getChordImpl("F#dim", new int[]{2,1,2,4,-1,-1}));
		
		listChordA.add(getChordImpl("A", new int[]{0,2,2,2,0,-1}));
		listChordA.add(getChordImpl("Bm", new int[]{2,3,4,4,2,-1}));
		listChordA.add(getChordImpl("C#m", new int[]{4,5,6,6,4,-1}));
		listChordA.add(getChordImpl("D", new int[]{2,3,2,0,-1,-1}));
		listChordA.add(getChordImpl("E", new int[]{0,0,1,2,2,0}));
		listChordA.add(getChordImpl("F#m", new int[]{2,2,2,4,4,2}));
		listChordA.add(getChordImpl("G#dim", new int[]{4,0,1,0,2,4}));
		
		listChordB.add(getChordImpl("B", new int[]{2,4,4,4,2,-1}));
		listChordB.add(getChordImpl("C#m", new int[]{4,5,6,6,4,-1}));
		listChordB.add(getChordImpl("D#m", new int[]{2,4,3,1,-1,-1}));
		listChordB.add(getChordImpl("E", new int[]{0,0,1,2,2,0}));
		listChordB.add(getChordImpl("F#", new int[]{2,2,3,4,4,2}));
		listChordB.add(getChordImpl("G#m", new int[]{4,4,4,6,6,4}));
		listChordB.add(getChordImpl("A#dim", new int[]{0,2,3,2,1,-1}));
		
		// Same order as listChord, so the row index in a handler message picks the list shown in
		// that row.
		listChordAll.add(listChordC);
		listChordAll.add(listChordD);
		listChordAll.add(listChordE);
		listChordAll.add(listChordF);
		listChordAll.add(listChordG);
		listChordAll.add(listChordA);
		listChordAll.add(listChordB);
	}
	/**
	 * The two banner pages; addDoc makes one dot per page, so both lists hold two entries.
	 */
	List<ImageView> mb_tabList = new ArrayList<ImageView>();
	ArrayList<View> mb_dots = new ArrayList<View>();
	private void addDoc(){
		// Two dots, each 8dp square with 2dp margins left and right; the first starts highlighted
		// because the banner opens on page 0.
		for(int i=0;i<2;i++){ 
			View view = new View(this);
	       	int size = PixelUtil.dip2px(this,8);
	       	int padding = PixelUtil.dip2px(this, 2);
	       	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
	       	params.setMargins(padding, 0, padding, 0);
	       	if(i==0){
	       		view.setBackgroundResource(R.drawable.toconline_mainpage_drop_background_focus);
	       	}else{
	       		view.setBackgroundResource(R.drawable.toconline_mainpage_drop_background);
	       	}
	       	mb_dots.add(view);
	       	mb_layoutGuiToolDots.addView(view, params);
	    }
	}
	/**
	 * Default row titles; init replaces them with the string-array resource before any row is
	 * filled.
	 */
	private String[] strChordTitle = new String[]{"C调基本和弦","D调基本和弦","E调基本和弦","F调基本和弦","G调基本和弦","A调基本和弦","B调基本和弦"};
	/**
	 * Both ImageViews must exist before setBannerViewList, which writes to indices 0 and 1. The
	 * banner first shows the first chord of the C list, and listChordC must already be filled.
	 */
	private void initTitleBanner() {
		mb_tabList.add(new ImageView(this));
		mb_tabList.add(new ImageView(this));
		setBannerViewList(listChordC.get(0).getName());
		addDoc();
	}
	@SuppressLint("NewApi")
	final void setBannerViewList(String string){
		try {
			InputStream in1 = mb_assetManager.open("cus_chord/" + string + "1" + ".jpg");
			InputStream in2 = mb_assetManager.open("cus_chord/" + string + "2" + ".jpg");
			Bitmap bitmap1 = BitmapFactory.decodeStream(in1);
			Bitmap bitmap2 = BitmapFactory.decodeStream(in2);
			in1.close();
			in2.close();
			BitmapDrawable drawable1 = new BitmapDrawable(bitmap1);
			BitmapDrawable drawable2 = new BitmapDrawable(bitmap2);
			mb_tabList.get(0).setBackground(drawable1);
			mb_tabList.get(1).setBackground(drawable2);
			mb_agerGuiToolChord.setCurrentItem(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Index of the dot now highlighted, so the next page change can turn it off.
	 */
	int mb_oldPosition = 0;
	int currentItem = 0;
	/**
	 * Feeds the two prebuilt ImageViews to the pager; each page's view is also its key object,
	 * which is why isViewFromObject compares identity.
	 */
	class TitlePageAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return mb_tabList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(mb_tabList.get(position));
			return mb_tabList.get(position);
		}
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(mb_tabList.get(position));
		}
	}
	class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int position) {}
		public void onPageScrolled(int position, float offset, int moffset) {}
		public void onPageSelected(int position) {
			// With two pages, position 1 gives dot 1 and position 0 gives dot 0; the modulo keeps
			// the index inside mb_dots.
			int mposition = position %mb_tabList.size();
			mb_dots.get(mposition).setBackgroundResource(R.drawable.toconline_mainpage_drop_background_focus);
			mb_dots.get(mb_oldPosition).setBackgroundResource(R.drawable.toconline_mainpage_drop_background);
			currentItem = position;
			mb_oldPosition = mposition;
		}
	}
	/**
	 * Receives {row, chord} int arrays from the rows. It clears the highlight of the previously
	 * tapped row when the new tap is in a different row, remembers the new row, and shows the
	 * tapped chord's pictures.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int[] indexArrs = (int[]) msg.obj;
			int indexToLink = indexArrs[0];
			// A tap within the same row leaves highlight handling to that row; -1 means no row was
			// tapped yet.
			if (indexToLin != -1) {
				if (indexToLin != indexArrs[0]) {
					listChord.get(indexToLin).setNowClick(-1);
					listChord.get(indexToLin).invalidate();
				}
			}
			indexToLin = indexToLink;
			// For {2, 3}, listChordAll.get(2) is the E list and its entry 3 is "A", so the banner
			// loads A1.jpg and A2.jpg.
			setBannerViewList(listChordAll.get(indexArrs[0]).get(indexArrs[1]).getName());
			super.handleMessage(msg);
		}
	};
	/**
	 * Starts at 1 and only flips between 1 and 2 in onClick.
	 */
	private int mb_plaType = 1;//1反复 2连续
	/**
	 * Row index of the last tap reported to the handler, or -1 before the first tap.
	 */
	int indexToLin = -1;
	/**
	 * Each row gets the shared handler and its position in listChord, which it reports back as
	 * indexArrs[0].
	 */
	private void setChordListView() {
		for (int i = 0; i < listChord.size(); i++) {
			listChord.get(i).setHandlerForCusChord(handler);
			listChord.get(i).setIndexCusChord(i);
		}
	}
	/**
	 * Applies the same play time to all seven rows.
	 */
	private void setChordTime(int i) {
		for (int i2 = 0; i2 < listChord.size(); i2++) {
			listChord.get(i2).setPlayTime(i);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_imv_musicIc_top:
			// Mode 1 switches to 2 with play time 30 and mode 2 switches back to 1 with play time
			// 300, changing the toggle image each time.
			if (mb_plaType == 1) {
				mb_plaType = 2;
				setChordTime(30);
				mb_imvGuiToolChordType.setImageResource(R.drawable.toscoonline_mainpage_title_simplezh);
			}else{
				mb_plaType = 1;
				setChordTime(300);
				mb_imvGuiToolChordType.setImageResource(R.drawable.toscoonline_mainpage_title_virtuallyzh);
			}
			break;
		}
	}
	@Override
	public void init() {
		RelativeLayout layoutGuiToolBanner = (RelativeLayout) findViewById(R.id.id_layout_toolGhordGui_banner);
		mb_agerGuiToolChord =  (ViewPager) findViewById(R.id.id_agerGuiToolChord);
		mb_imvGuiToolChordType = (ImageView) findViewById(R.id.id_imv_musicIc_top);//改变和弦的样式
		mb_layoutGuiToolDots = (LinearLayout) findViewById(R.id.id_layout_toolGhordGui_dots);
		mb_imvGuiToolChordType.setOnClickListener(this);
		
		mb_chordListView1 = (ChordListView) findViewById(R.id.id_chordListView1);
		mb_chordListView2 = (ChordListView) findViewById(R.id.id_chordListView2);
		mb_chordListView3 = (ChordListView) findViewById(R.id.id_chordListView3);
		mb_chordListView4 = (ChordListView) findViewById(R.id.id_chordListView4);
		mb_chordListView5 = (ChordListView) findViewById(R.id.id_chordListView5);
		mb_chordListView6 = (ChordListView) findViewById(R.id.id_chordListView6);
		mb_chordListView7 = (ChordListView) findViewById(R.id.id_chordListView7);
		
		listChord.add(mb_chordListView1);
		listChord.add(mb_chordListView2);
		listChord.add(mb_chordListView3);
		listChord.add(mb_chordListView4);
		listChord.add(mb_chordListView5);
		listChord.add(mb_chordListView6);
		listChord.add(mb_chordListView7);
		setBaseToolTitle(R.string.toscoonline_tabtitle_ghordGui);
		// Replaces the default titles; the array must be in row order C to B and hold at least
		// seven items.
		strChordTitle = getResources().getStringArray(R.array.common_chord_rows); // row titles in the app's language
		// Order matters: the chord lists must exist before the banner reads listChordC, and the
		// rows get the handler before any tap can happen.
		setMidiList();
		setChordListView();
		initTitleBanner();
		// The banner height follows the screen width in integer steps, left to right: a 1080 px
		// phone gives 1080*2/3 = 720, and a 1920 px pad gives 1920*3/5 = 1152, then 1152*2/3 =
		// 768.
		int width = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams  liParams = (LinearLayout.LayoutParams) layoutGuiToolBanner.getLayoutParams();
		if (Constants.isPad(this)) {
			liParams.height = width*3/5*2/3;
		}else{
			liParams.height = width*2/3;
		}
		layoutGuiToolBanner.setLayoutParams(liParams);
		mb_agerGuiToolChord.setOnPageChangeListener(new MyOnPageChangeListener());
		// The adapter serves mb_tabList, which initTitleBanner has already filled with both pages.
		mb_agerGuiToolChord.setAdapter(new TitlePageAdapter());
	}
	@Override
	public View setBodyView() {
		// Keeps the screen on, fixes landscape on pads and portrait elsewhere, and returns the
		// layout matching the device. The asset manager is stored here for setBannerViewList.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		windowsHW.instance(this);
		mb_assetManager = getAssets();
		View view = null;
		if(Constants.isPad(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			view = inflater.inflate(R.layout.layout_tool_guitar_ghord_pad, null);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			view = inflater.inflate(R.layout.layout_tool_guitar_ghord_phone, null);
		}
		return view;
	}
}

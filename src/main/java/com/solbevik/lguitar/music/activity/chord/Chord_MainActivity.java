/*
 * Full-screen chord screen with three modes, selector, tab and listen; each mode shows one view
 * and hides the other two. onCreate wires those views, the chord list and the fingering view to
 * one shared handler and recognizer. Search results come back through that handler, which fills
 * the chord list and the intro text. The synthesizer service is bound in onStart and unbound in
 * onStop; once connected, its MIDI listener goes to the chord list and the tab selector. The
 * current mode is mirrored into the intent's "type" extra so the handler can restore it.
 */
package com.solbevik.lguitar.music.activity.chord;

import com.solbevik.lguitar.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.calvidex.synthesizer.android.SynthesizerService;
import com.calvidex.synthesizer.android.SynthesizerBinder;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.lguitar.library.comm.COM;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.ReTextView;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.SearchDeviceActivity;
import com.solbevik.lguitar.music.activity.chord.view.ChordListView;
import com.solbevik.lguitar.music.activity.chord.view.ChordListenView;
import com.solbevik.lguitar.music.activity.chord.view.ChordSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

public class Chord_MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared by the views and ChordMainHandler. It is created in onCreate before any view is
	 * attached, so no attached view gets null.
	 */
	Handler sercHandler;
	/**
	 * Handed to the tab selector view and read by the handler, which takes its first proposal.
	 */
	ChordRecognizer myChordRecognizer = new ChordRecognizer();
	private TabView tabView;
	private ChordListView chordListView;
	private ChordSelectorView chord_ChordSelectorView;
	/**
	 * Names from the recognizer's last tab result. It stays null until the first tab search
	 * finishes and is used only in TAB mode.
	 */
	private List<String> chordNameList_ByTab;
	private TabSelectorView tabSelectorView;
	private ChordListenView chordListenView;
	private ReTextView chord_intro;
	/**
	 * Numbers of the first tab proposal, written by the handler before it starts the chord search.
	 */
	int[] params;
	/**
	 * Starts as Selector, matching the default 0 the handler reads from the "type" extra.
	 */
	private SelectType selType = SelectType.Selector;

	private int btOnColor = Color.WHITE;
	private int btOffColor = Color.GRAY;

	/**
	 * True until the first onStart, so the selector's first chord is set once per activity
	 * instance, not on every return to the screen.
	 */
	private boolean isInto = true;
	/**
	 * Static flag that is true between onStart and onStop.
	 */
	public static boolean midiRunning = false;
	public static final int SEARCHBY_CHORDTAB_DONE = 2;
	public static final int SEARCHBY_CHORDSELECTOR_DONE = 1;
	public static final int requestListen = 999;

	private void initMenu() {
	}

	protected SynthesizerService synthesizerService_;
	final class ChordMainSynthConnection implements ServiceConnection {
		final Chord_MainActivity activity;

		ChordMainSynthConnection(Chord_MainActivity activity) {
			this.activity = activity;
		}

		@Override
		@TargetApi(12)
		public void onServiceConnected(ComponentName className, IBinder binder) {
			synthesizerService_ = ((SynthesizerBinder) binder).getService();

			activity.onSynthConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			activity.onSynthDisconnected();
			synthesizerService_ = null;
		}
	}

	/**
	 * One connection object is kept so that onStop unbinds the same connection that onStart bound.
	 */
	private ServiceConnection synthesizerConnection_ = new ChordMainSynthConnection(this);

	/**
	 * Runs only after the binding in onStart, by which time onCreate has found both views. Program
	 * 11 is set on channel 0 before the listener is shared.
	 */
	final void onSynthConnected() {
		MidiListener midiplayer = synthesizerService_.getMidiListener();
		synthesizerService_.getMidiListener().programChange(0, 11);

		chordListView.setMidiListener(midiplayer);
		tabSelectorView.setMidiListener(midiplayer);
	}

	/**
	 * Called before the connection clears synthesizerService_, so the service reference is still
	 * set here.
	 */
	final void onSynthDisconnected() {
		synthesizerService_.stopSynth();
	}

	/**
	 * 将全角字符转换成半角
	 */
	public static String ToDBC(String input) {
		// Works on a char copy. The code 12288 becomes a plain space (32), and each code strictly
		// between 65280 and 65375 moves down by 65248, so 65281 becomes 33; all other characters
		// stay as they are.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Index 0 is selector, 1 is tab and 2 is listen. Any other index changes nothing, not even
	 * selType. The chord list and the fingering view are left as they are.
	 */
	final void setViewOnType(int index) {
		switch (index) {
		case 0:
			selType = SelectType.Selector;
			tabSelectorView.setVisibility(View.GONE);
			chordListenView.setVisibility(View.GONE);
			chord_ChordSelectorView.setVisibility(View.VISIBLE);
		break;
		case 1:
			selType = SelectType.TAB;
			chord_ChordSelectorView.setVisibility(View.GONE);
			chordListenView.setVisibility(View.GONE);
			tabSelectorView.setVisibility(View.VISIBLE);
		break;
		case 2:
			selType = SelectType.Listen;
			chord_ChordSelectorView.setVisibility(View.GONE);
			tabSelectorView.setVisibility(View.GONE);
			chordListenView.setVisibility(View.VISIBLE);
		break;
		}
	}

	/**
	 * Builds the intro in sections. An extension line appears only when alteration is above 0 and
	 * is read 1-based from ChordDatabase.Chord9_11_13, so alteration 2 reads element 1. Next comes
	 * the chord's own intro from ChordDatabase.get(chordIndex), then the add text when add is
	 * above 0. The sharp and flat text follows when any of add5, add9, add11 or plusMinus is above
	 * 0, and the bass note section always comes last.
	 */
	final void upDateChordIntro(int chordTonic, int chordIndex, int alteration,
			int add5, int add9, int add11, int plusMinus, int bassTonic, int add) {
		String s = "";
		if (alteration > 0) {
			s += "★ " + GDF.Note12_En[chordTonic] + " "
					+ ChordDatabase.Chord9_11_13[alteration - 1] + "\n\n";
		}
		s += "★ " + GDF.Note12_En[chordTonic] + " "
				+ ChordDatabase.get(chordIndex).getIntro() + "\n\n";

		if (add > 0)
			s += "★ 独加和弦（add）\n\n　　在三音构成的和弦上添加音符，就是所谓的[Add和弦] （添加和弦）\n\n"
					+ "书写 ： 和弦名称 add + 添加的音符度数\n\n"
					+ "Cadd9 就是C和弦， 1 3 5 再加上9度音 （即高八度的2）音名则为 C E G D(其中D是根音C的9度音)"
					+ "add其实就是单独加的意思，这样就很明白了吧，比如Xadd9就是单独加X的9度音直接说Cadd9，就是C和弦再单独加上和C形成9度关系的D（简谱记为2）\n\n"
					+ "C和弦135+2=Cadd9=1352\n\n"
					+ "Gadd13，就是G和弦单独加上和G形成13度关系的E（简谱记为3）\n\n"
					+ "G和弦572+3=Gadd13=5723\n\n"
					+ "它是在一个简单的三和弦上（例如大三和弦）加入一个额外的音。"
					+ "如果在C和弦上加入一个D音，那么你可以叫它Cadd9，它同挂留和弦不同，"
					+ "挂留没有三音，而它有三度音。相对传统爵士乐而言，现代爵士中使用的比较多。还有Cm（add9）等。\n\n";

		if (add5 > 0 || add9 > 0 || add11 > 0 || plusMinus > 0)
			s += "★ 半音加减( + - )\n\n　　是指对第5音,9音,11音,13音的升降半音处理.例如 C9+,则代表C9和弦的第九个音升半音变成C9+.如果是C9-,则代表第九音降半音\n\n";

		// ToDBC runs once over the whole text, after the bass section is appended.
		s = ToDBC(s + "★ 根音:" + GDF.Note12_En[bassTonic]
				+ "\n\n根音是指最低的音.例如Am和弦为613,当转为361时.最低音为E,则和弦标记为Am\\E,如果根音为A与和弦名相同,则省略");
		chord_intro.setText((new StringBuilder(s)).toString());
	}

	/**
	 * The labels depend on the current mode. TAB uses the recognizer's name list with flag false;
	 * the other modes use a single name from the active view with flag true.
	 */
	final void updateChord_BySelector(List<TGChordImpl> savedChordList) {

		if (selType == SelectType.TAB) {
			chordListView.refesh(savedChordList, chordNameList_ByTab, false);
		} else if (selType == SelectType.Selector) {

			List<String> save = new ArrayList<String>();
			save.add(chord_ChordSelectorView.getChordName());
			chordListView.refesh(savedChordList, save, true);

		} else if (selType == SelectType.Listen) {

			// Listen mode also draws the first chord on the fingering view, so it needs a
			// non-empty list; get(0) throws on an empty one.
			List<String> save = new ArrayList<String>();
			save.add(chordListenView.getChordName());

			tabView.refresh(savedChordList.get(0));

			chordListView.refesh(savedChordList, save, true);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.chord_bt_remind:
			// Opens the device search screen with a sliding transition.
			Intent intent = new Intent(Chord_MainActivity.this, SearchDeviceActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_left, R.anim.out_left);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		windowsHW.instance(this);

		// The handler is created before the views, so each attachsercHandler call below receives a
		// live handler.
		sercHandler = new ChordMainHandler(this);

		setContentView(R.layout.activity_chord);

		initMenu();

		tabView = (TabView)findViewById(R.id.tabView11);
		
		chordListView = (ChordListView) findViewById(R.id.chordListView1);
		chordListView.attchTabView(tabView);

		chord_ChordSelectorView = (ChordSelectorView) findViewById(R.id.chord_ChordSelectorView);
		chord_ChordSelectorView.attachsercHandler(sercHandler);

		tabSelectorView = (TabSelectorView) findViewById(R.id.chord_tabSelectorView);
		tabSelectorView.attachsercHandler(sercHandler);
		tabSelectorView.attachChordRecognizer(myChordRecognizer);
		tabSelectorView.attchTabView(tabView);

		chordListenView = (ChordListenView) findViewById(R.id.chord_ChordListenView);
		chordListenView.attachsercHandler(sercHandler);

		chord_intro = (ReTextView) findViewById(R.id.chord_intro);

		
		findViewById(R.id.chord_bt_remind).setOnClickListener(this);
		// The mode buttons switch the view and keep the choice as the "type" the handler restores.
		View.OnClickListener modeButtons = new View.OnClickListener() {
			final ModeClickListener modes = new ModeClickListener(Chord_MainActivity.this);

			@Override
			public void onClick(View v) {
				modes.onClick(v);
				// Runs after the mode switch, so selType already holds the new mode. The mapping
				// TAB 1, Listen 2, otherwise 0 mirrors the indexes of setViewOnType.
				getIntent().putExtra("type", selType == SelectType.TAB ? 1 : selType == SelectType.Listen ? 2 : 0);
			}
		};
		findViewById(R.id.chord_type_bt_selector).setOnClickListener(modeButtons);
		findViewById(R.id.chord_type_bt_tab).setOnClickListener(modeButtons);
		findViewById(R.id.chord_type_bt_listen).setOnClickListener(modeButtons);
		
    	// Without the ClickFromParent extra, the first-install check for "chord" runs.
    	if(getIntent().getStringExtra("ClickFromParent") == null)
    	{	
    		//如果不是主程序点过来的-检查安装
    		COM.CheckFirstInstall(this,"chord");
    		Log.v("hantu","如果不是主程序点过来的-检查安装");
    	}
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Sends the LED reset to the Bluetooth controller when the screen is destroyed.
		BlueToothCrlt.getInstance().sendResetLeds();
	}
	@Override
	protected void onStart() {
		super.onStart();
		windowsHW.refesh();
		initMenu();
		// The selector is re-initialised and the synthesizer is bound on every start; onStop
		// undoes the binding.
		tabSelectorView.init();
		midiRunning = true;
		bindService(new Intent(this, SynthesizerService.class),
				synthesizerConnection_, BIND_AUTO_CREATE);
		if (isInto) {
			isInto = false;
			chord_ChordSelectorView.setFristChord();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		midiRunning = false;
		unbindService(synthesizerConnection_);
	}

	/**
	 * Saves the recognizer's names so that a later TAB-mode refresh can label the chords.
	 */
	protected void updateChord_ByTab() {
		chordNameList_ByTab = myChordRecognizer.getProposalList();
	}

	enum SelectType {
		TAB, Selector, Listen
	}

	/**
	 * Maps each mode button id to a setViewOnType index; other ids do nothing.
	 */
	class ModeClickListener implements View.OnClickListener {
		final Chord_MainActivity activity;

		ModeClickListener(Chord_MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Case statements for each button in the group
			case R.id.chord_type_bt_selector:
				activity.setViewOnType(0);
				break;
			case R.id.chord_type_bt_tab:
				activity.setViewOnType(1);
				break;
			case R.id.chord_type_bt_listen:
				activity.setViewOnType(2);
				break;
			}
		}
	}
}

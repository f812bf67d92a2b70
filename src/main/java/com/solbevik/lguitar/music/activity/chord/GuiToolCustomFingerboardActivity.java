/*
 * Custom fingerboard tool screen built on BaseGuiToolActivity. setBodyView supplies the layout,
 * and init wires a fingering view, a shared handler and a chord recognizer to the tab selector.
 * Tab search results return through FingerboardHandler, which starts the chord search. The
 * synthesizer service is bound in onStart and unbound in onStop, where the selector's chord is
 * also saved. Once the service connects, its MIDI listener goes to the tab selector.
 */
package com.solbevik.lguitar.music.activity.chord;

import com.solbevik.lguitar.R;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.calvidex.synthesizer.android.SynthesizerService;
import com.calvidex.synthesizer.android.SynthesizerBinder;
import com.solbevik.lguitar.library.comm.windowsHW;
import com.solbevik.lguitar.music.activity.BaseGuiToolActivity;
import com.solbevik.lguitar.music.activity.chord.view.ChordListenView;
import com.solbevik.lguitar.music.activity.chord.view.CusTabSelectorView;
import com.solbevik.lguitar.music.activity.chord.view.TabView;

import java.util.List;

public class GuiToolCustomFingerboardActivity extends BaseGuiToolActivity {
	/**
	 * Created in init and attached to the selector; the handler also passes it on to the chord
	 * search.
	 */
	Handler sercHandler;
	ChordRecognizer myChordRecognizer = new ChordRecognizer();
	private TabView mb_tabView;

	private CusTabSelectorView tabSelectorView;
	private List<String> chordNameList_ByTab;
	private ChordListenView chordListenView;
	/**
	 * First tab proposal, written by FingerboardHandler.
	 */
	int[] params;

	public static final int SEARCHBY_CHORDTAB_DONE = 2;

	protected SynthesizerService synthesizerService_;

	final class FingerboardSynthConnection implements ServiceConnection {
		final GuiToolCustomFingerboardActivity activity;

		FingerboardSynthConnection(GuiToolCustomFingerboardActivity activity) {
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

	private ServiceConnection synthesizerConnection_ = new FingerboardSynthConnection(this);

	/**
	 * Called after the binding in onStart. It sets program 11 on channel 0 and shares the listener
	 * with the selector.
	 */
	final void onSynthConnected() {
		MidiListener midiplayer = synthesizerService_.getMidiListener();
		synthesizerService_.getMidiListener().programChange(0, 11);

		tabSelectorView.setMidiListener(midiplayer);
	}

	final void onSynthDisconnected() {
		synthesizerService_.stopSynth();
	}
	@Override
	public void init() {
		setBaseToolTitle(R.string.menu_custom_fingerboard);
		sercHandler = new FingerboardHandler(this);

		// Shows the fingering above the selector; its drawing sends the LED frame to the guitar.
		mb_tabView = new TabView(this);
		tabSelectorView = (CusTabSelectorView) findViewById(R.id.chord_tabSelectorView);
		((ViewGroup) tabSelectorView.getParent()).addView(mb_tabView, 0);
		tabSelectorView.attchTabView(mb_tabView);
		tabSelectorView.attachsercHandler(sercHandler);
		tabSelectorView.attachChordRecognizer(myChordRecognizer);

	}


	@Override
	protected void onStart() {
		super.onStart();

		windowsHW.refesh();

		tabSelectorView.init();

		bindService(new Intent(this, SynthesizerService.class),
				synthesizerConnection_, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(synthesizerConnection_);
		// The chord is saved on every stop, after the synthesizer is unbound.
		tabSelectorView.saveChord();
	}

	@Override
	public View setBodyView() {
		// Keeps the screen on while this tool is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		windowsHW.instance(this);

		// Inflated without a parent; the layout must contain chord_tabSelectorView for init to
		// find it.
		return inflater.inflate(R.layout.activity_tuning, null);
	}

	protected void updateChord_ByTab() {
		chordNameList_ByTab = myChordRecognizer.getProposalList();
	}

}

/*
 * Reacts, on the main thread, to the chord search messages of the chord activity. A tab result
 * takes the first proposal from the activity's recognizer and stores it in activity.params. It
 * then starts ChordCreatorUtil.getChords_thread with those numbers and the activity's own handler.
 * A selector result pushes ChordCreatorUtil's chord list and static fields into the list and intro
 * views. Every message then resets the visible mode from the intent.
 */
package com.solbevik.lguitar.music.activity.chord;

import android.os.Handler;
import android.os.Message;

import com.solbevik.lguitar.library.comm.GDF;

class ChordMainHandler extends Handler {
	final Chord_MainActivity activity;

	ChordMainHandler(Chord_MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message eMsg) {
		if (eMsg.what == Chord_MainActivity.SEARCHBY_CHORDTAB_DONE) {
			// With no proposal nothing is computed, yet the mode reset at the end still runs.
			if (activity.myChordRecognizer.getproposalParameters().size() != 0) {
				activity.params = (int[]) activity.myChordRecognizer
						.getproposalParameters().get(0);
				// params[5] becomes true only when it is exactly 1; any other value gives false.
				ChordCreatorUtil.getChords_thread(GDF.tuning,
						activity.params[1],
						activity.params[2], activity.params[3],
						activity.params[5] == 1 ? true : false,
						activity.params[6], activity.params[7],
						activity.params[8], activity.params[4],
						activity.params[0], true, activity.sercHandler);
				activity.updateChord_ByTab();
			}
		} else if (eMsg.what == Chord_MainActivity.SEARCHBY_CHORDSELECTOR_DONE) {
			activity.updateChord_BySelector(ChordCreatorUtil.getChordList());
			// The intro reads ChordCreatorUtil's static fields, so they must describe the chord
			// whose list was just shown.
			activity.upDateChordIntro(ChordCreatorUtil.chordTonic,
					ChordCreatorUtil.chordIndex, ChordCreatorUtil.alteration,
					ChordCreatorUtil.add5, ChordCreatorUtil.add9,
					ChordCreatorUtil.add11, ChordCreatorUtil.plusMinus,
					ChordCreatorUtil.bassTonic, ChordCreatorUtil.add);
		}
		// Every message restores the visible mode from the intent's "type" extra (default 0 for
		// selector), where the mode buttons keep the mode the user picked.
		activity.setViewOnType(activity.getIntent().getIntExtra("type", 0));
	}
}

/*
 * Handles only the tab search message for the custom fingerboard tool. When the recognizer has a
 * proposal, the first one is stored in activity.params and fed to
 * ChordCreatorUtil.getChords_thread with the activity's handler, and the name list is then saved.
 * Other message codes are ignored, and, unlike the chord screen's handler, no view mode is
 * restored.
 */
package com.solbevik.lguitar.music.activity.chord;

import android.os.Handler;
import android.os.Message;

import com.solbevik.lguitar.library.comm.GDF;

class FingerboardHandler extends Handler {
	final GuiToolCustomFingerboardActivity activity;

	FingerboardHandler(GuiToolCustomFingerboardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message eMsg) {
		if (eMsg.what == GuiToolCustomFingerboardActivity.SEARCHBY_CHORDTAB_DONE) {
			// An empty proposal list leaves params and the name list unchanged.
			if (activity.myChordRecognizer.getproposalParameters().size() != 0) {
				activity.params = (int[]) activity.myChordRecognizer
						.getproposalParameters().get(0);
				ChordCreatorUtil.getChords_thread(GDF.tuning,
						activity.params[1],
						activity.params[2], activity.params[3],
						activity.params[5] == 1 ? true : false,
						activity.params[6], activity.params[7],
						activity.params[8], activity.params[4],
						activity.params[0], true, activity.sercHandler);
				activity.updateChord_ByTab();
			}
		} 
	}
}

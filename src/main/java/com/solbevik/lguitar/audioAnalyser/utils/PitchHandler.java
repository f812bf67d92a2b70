/*
 * Receives each pitch result from Yin and publishes it through TunerInfo's static fields, then
 * notifies the TuneListener's delegate if one is set; a pitch of -1 only clears TunerInfo.pitched.
 */
package com.solbevik.lguitar.audioAnalyser.utils;

import com.solbevik.lguitar.audioAnalyser.pitch.PitchConverter;
import com.solbevik.lguitar.audioAnalyser.pitch.Yin;

final class PitchHandler implements Yin.DetectedPitchHandler {
	/** reference to the parent class */
	final PitchRecordingTask owner;
	    
	PitchHandler(PitchRecordingTask owner) {
		this.owner = owner;
	}

	public final void handleDetectedPitch(float timeStamp, float pitch) {
		if (pitch != -1) {
			TunerInfo.Hz = pitch;
			TunerInfo.MidiCent = PitchConverter.hertzToMidiCent(pitch);
			TunerInfo.MidiKey = PitchConverter.hertzToMidiKey((double) pitch);
			TunerInfo.pitched = true;
			// Holds a reference to the task's live sample array rather than a copy, so later
			// frames show through it.
			TunerInfo.outbuff_float = owner.floatBuffer;
			if(owner.owner.delegate != null){
				owner.owner.delegate.tuneListenerPitchChange();
			}
		} else{
			TunerInfo.pitched = false;
		}
	}
}

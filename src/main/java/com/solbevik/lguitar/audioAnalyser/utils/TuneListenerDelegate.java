/*
 * Callback that PitchHandler calls each time a frame yields a pitch, after TunerInfo has been
 * updated.
 */
package com.solbevik.lguitar.audioAnalyser.utils;

public interface TuneListenerDelegate {
	public void tuneListenerPitchChange();
	
}

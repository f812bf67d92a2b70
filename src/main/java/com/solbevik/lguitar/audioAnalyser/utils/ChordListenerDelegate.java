package com.solbevik.lguitar.audioAnalyser.utils;

/**
 * Implementations that touch views must pass the work to the UI thread.
 */
public interface ChordListenerDelegate {
	/** Called from the recording thread when a new chord is heard; posi is its ChordDatabase index. */
	public void chordListenerChordChange(Chord ch, int posi);
}

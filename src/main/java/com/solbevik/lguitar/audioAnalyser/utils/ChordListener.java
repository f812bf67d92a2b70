package com.solbevik.lguitar.audioAnalyser.utils;

import android.media.AudioRecord;

import com.solbevik.lguitar.audioAnalyser.chord.PeakFinder;
import com.solbevik.lguitar.audioAnalyser.chord.ViterbiDecoder;
import com.solbevik.lguitar.audioAnalyser.fft.FFT;

/** Listens to the microphone (8000 Hz mono PCM16) and names the chord that sounds. */
public class ChordListener {

	/** bytes read per frame; the frame's 2048 samples follow the previous frame's in a 4096-point FFT */
	int fftSize = 4096;
	int halfFftSize = fftSize / 2;
	AudioRecord recorder;
	/**
	 * Static, so a running instance also stops any other instance from starting. Volatile, so the
	 * recording thread sees the change.
	 */
	static volatile boolean running = false;
	/** the recording thread, waited for when listening stops */
	private Thread recordingThread;
	FFT fft = new FFT(fftSize);
	PeakFinder peakFinder = new PeakFinder(8000f);
	ViterbiDecoder viterbiDecoder = new ViterbiDecoder();

	private ChordListenerDelegate delegate;
	private int curState = ViterbiDecoder.NO_CHORD;
	private String curChordName = "";
	private String prvChordName = "";
	private float chordPossible = 0;

	public ChordListener() {
	}

	public void setDelegate(ChordListenerDelegate delegate) {
		this.delegate = delegate;
	}

	public boolean isRunning() {
		return running;
	}

	public void startListen() {
		if (!running) {
			// A fresh decoder per start, so a new session carries no scores from the last one.
			viterbiDecoder = new ViterbiDecoder();
			running = true;
			recordingThread = new Thread(new ChordRecordingTask(this));
			recordingThread.start();
		}
	}

	/**
	 * Stopping the recorder ends the read under way; the recording thread then releases the
	 * recorder after its last frame, and is waited for so that a new start has the microphone alone.
	 */
	public void stopListen() {
		if (running) {
			running = false;
			recorder.stop();
			try {
				// Must not be called from the recording thread itself, since it would wait for
				// itself forever.
				recordingThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public String getCurChordName() {
		return curChordName;
	}

	public String getPrvChordName() {
		return prvChordName;
	}

	/** How likely (0..1) the named chord still is. */
	public float getChordPossible() {
		return chordPossible;
	}

	/** Called by the recording thread after each decoded frame. */
	void updateChord() {
		int state = viterbiDecoder.getBestState();
		// No-chord frames and repeats of the same chord keep the current name and send no event.
		if (state != curState && state != ViterbiDecoder.NO_CHORD) {
			Chord chord = new Chord(state);
			prvChordName = curChordName;
			curChordName = chord.getName();
			curState = state;
			if (delegate != null) {
				// This runs on the recording thread.
				delegate.chordListenerChordChange(chord, chord.getDatabaseIndex());
			}
		}
		// Refreshed on every frame, even when the chord has not changed.
		chordPossible = curState == ViterbiDecoder.NO_CHORD ? 0 : viterbiDecoder.getProbability(curState);
	}
}

/*
 * Static state shared between the pitch thread and its readers: the last pitch, its MIDI values,
 * the pitched flag and the latest sample array. A lazily created singleton computes a magnitude
 * spectrum of that array on demand.
 */
package com.solbevik.lguitar.audioAnalyser.utils;

import com.solbevik.lguitar.audioAnalyser.fft.FFT;

public class TunerInfo {


	private FFT fft;
	private float[] amplitudes;

	
	private static TunerInfo instance;
	
	public static	float Hz = 0;
	public static	int MidiKey = 0;
	public static	double MidiCent = 0;
	public static	boolean pitched = false;	
	public static 	float[] outbuff_float;
	
	/**
	 * Volatile because the pitch thread polls it while startListen and stopListen write it from
	 * another thread.
	 */
	public static volatile boolean RUNNING = false;
	
	public static int PluginNum = 0;

	public static int drawSleep = 30;      // 图形刷新间隔

	public static TunerInfo instance(){
		if(instance == null){
			instance = new TunerInfo();
			instance.initBuffers();
		
		}
		return instance;
	}
	
	private void initBuffers(){
		fft = new FFT(512);
		amplitudes = new float[256];
	}
	

	
	private float[] computeAmplitudes(){
		// Copied because outbuff_float is the recording thread's live array. The 512-sample copy
		// is zero-padded to 1024 before the transform.
		float[] audio_copy = outbuff_float.clone();
		float[] fft_buffer = new float[1024];
		System.arraycopy(audio_copy, 0, fft_buffer, 0, audio_copy.length);
		fft.forwardTransform(fft_buffer);
		fft.modulus(fft_buffer, amplitudes);
		// Cloned so that callers never hold the array the next call overwrites.
		return amplitudes.clone();
	}
	
	public boolean lacksOutputBuffer() {
		if ( TunerInfo.outbuff_float == null) return true;
		return false;
	}

	public float[] getAmplitudes(){
		return (outbuff_float==null)?null:computeAmplitudes();
	}

}

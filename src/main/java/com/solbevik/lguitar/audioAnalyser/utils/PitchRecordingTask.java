/*
 * Pitch-detection loop run on the thread that TuneListener.startListen creates. It reads 512-byte
 * frames from the owner's recorder, converts them to floats from index 256 and hands them to Yin
 * with a new PitchHandler, until TunerInfo.RUNNING is cleared.
 */
package com.solbevik.lguitar.audioAnalyser.utils;

import com.solbevik.lguitar.audioAnalyser.chord.PitchUnit;
import com.solbevik.lguitar.audioAnalyser.pitch.Yin;

final class PitchRecordingTask implements Runnable {
	/** reference to the parent class */
    final TuneListener owner;
	private Yin yin;
	private byte[] buffer;
	float[] floatBuffer; // 音频数据
	PitchRecordingTask(TuneListener owner) {
		this.owner = owner; 
    	this.yin = new Yin(8000.0F, 512); // 音调类
	}

	public final void run() {
		this.buffer = new byte[512];
		this.floatBuffer = new float[512];
		while (TunerInfo.RUNNING) {
			int bytesRead = owner.recorder.read(this.buffer, 0,
					512);
			// Checked again because stopListen can clear the flag while read is waiting; that
			// frame is then not analysed.
			if (TunerInfo.RUNNING) {
				PitchUnit.toFloatArray16bit(this.buffer, 0, this.floatBuffer,
						256, bytesRead / 2);
				yin.read(this.buffer, 0, this.floatBuffer, 256, bytesRead / 2, new PitchHandler(this));
			}
		}
	}
}

/*
 * Captures microphone audio at 8000 Hz, mono, 16-bit PCM, and turns each frame into a chord
 * estimate. The constructor creates and starts the AudioRecord kept on the shared ChordListener.
 * run loops while the static ChordListener.running flag is set: it reads a frame, converts it to
 * floats, takes an FFT magnitude spectrum, gets two chroma vectors from the peak finder, feeds
 * them to the Viterbi decoder and asks the listener to update its chord. Only after the loop ends
 * is the recorder stopped, released and set to null on the listener.
 */
package com.solbevik.lguitar.audioAnalyser.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solbevik.lguitar.audioAnalyser.chord.PitchUnit;

final class ChordRecordingTask implements Runnable {
	final ChordListener listener;
	private byte[] buffer;
	private float[] floatBuffer; // 音频数据
	private float[] magnitudes; // 频域数据
	
	public ChordRecordingTask(ChordListener listener) {
		this.listener = listener;
		this.buffer = new byte[listener.fftSize];
		this.floatBuffer = new float[listener.fftSize];
		this.magnitudes = new float[listener.fftSize / 2];

		int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		
		int bufferSize = AudioRecord.getMinBufferSize(8000, channelConfig,audioFormat);
		int audioSource = MediaRecorder.AudioSource.MIC;
		
		listener.recorder = new AudioRecord(audioSource, 8000, channelConfig, audioFormat, bufferSize);
		listener.recorder.startRecording();

	}

	public final void run() {

		while (ChordListener.running) {
			// Reads up to fftSize bytes, which is fftSize/2 16-bit samples, so bytesRead / 2 below
			// is the number of samples actually read.
			int bytesRead = listener.recorder.read(this.buffer, 0, listener.fftSize);
			
			// New samples are written from index halfFftSize upward, above the older samples that
			// the shift further down leaves at the bottom.
			PitchUnit.toFloatArray16bit(this.buffer, 0, this.floatBuffer, listener.halfFftSize, bytesRead / 2);
		    
			/*
			 * the FFT input is zero-padded to twice the frame length
			 */
			float[] fftInBuffer = this.floatBuffer.clone();
			// this frame becomes the older half of the next one
			System.arraycopy(this.floatBuffer, listener.halfFftSize, this.floatBuffer, 0, listener.halfFftSize);
			float[] fftInBuffer2 = new float[listener.fftSize*2];
			System.arraycopy(fftInBuffer, 0, fftInBuffer2, 0, fftInBuffer.length);
			listener.fft.forwardTransform(fftInBuffer2);
			listener.fft.modulus(fftInBuffer2, this.magnitudes);
			
			float[][] chroma = listener.peakFinder.getChromas(this.magnitudes);
			listener.viterbiDecoder.viterbi(chroma[0], chroma[1]);
		
			listener.updateChord();
		
		}

		listener.recorder.stop();
		listener.recorder.release();
		listener.recorder = null;
	}
}

/*
 * Starts and stops pitch detection. startListen opens an 8000 Hz mono 16-bit microphone recorder
 * and a thread running PitchRecordingTask, which reads from the recorder field. Results reach the
 * optional delegate through PitchHandler. The running field turns repeated start or stop calls
 * into no-ops.
 */
package com.solbevik.lguitar.audioAnalyser.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class TuneListener {
	
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private static int bufferSize = 0;
	    
	TuneListenerDelegate delegate;
	
	/** recorder read by the pitch detection thread */
	AudioRecord recorder;
	private int audioSource = MediaRecorder.AudioSource.MIC;
	private boolean running = false;
	/** the pitch detection thread, waited for before the recorder is released */
	private Thread recordingThread;
	
	public boolean isRunning() {
		return this.running;
	} 
    
	public void setDelegate(TuneListenerDelegate delegate){
		this.delegate = delegate;
	}
	
	public void startListen() {
        if (!this.running) {
        	Log.v("hantu", "Main 开始录音，开始检测音高");

        	// Set before the thread starts, so that its loop does not see a false flag and exit at
        	// once.
        	TunerInfo.RUNNING = true;
    		bufferSize = AudioRecord.getMinBufferSize(8000, channelConfig, audioFormat);
    		recorder = new AudioRecord(audioSource, 8000, channelConfig, audioFormat, bufferSize);
    		recorder.startRecording();

			PitchRecordingTask pitchTask = new PitchRecordingTask(this);
    		recordingThread = new Thread(pitchTask);
    		recordingThread.start();
        	
            this.running = true;
        }
	}
	
    public void stopListen(){
        if (this.running) {
        	TunerInfo.RUNNING = false;
        	// The flag is cleared and the recorder stopped before the join. Release comes only
        	// after the thread has ended, so the thread's last read is not made on a released
        	// recorder.
        	recorder.stop();
        	try {
        		recordingThread.join();
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
           	recorder.release();
            this.running = false;
        }
            
    }
}

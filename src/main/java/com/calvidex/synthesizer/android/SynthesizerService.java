package com.calvidex.synthesizer.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calvidex.synthesizer.core.midi.MidiFanout;
import com.calvidex.synthesizer.core.midi.MidiListener;
import com.solbevik.lguitar.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bound service that runs the native synthesizer. One AndroidGlue is started per process (the
 * engine has no shutdown and must not be started twice); the voice bank raw/rom1a is sent to it
 * once, with that start. Clients get a MidiListener over the glue from getMidiListener().
 */
public class SynthesizerService extends Service {
	/**
	 * Static so the engine started here outlives any one service instance; a later onCreate in the
	 * same process reuses it.
	 */
	private static AndroidGlue glue;
	private SynthesizerState state;
	private MidiListener midiListener;

	@Override
	public void onCreate() {
		super.onCreate();
		state = new SynthesizerState(this);
		if (glue == null) {
			glue = new AndroidGlue();
			glue.start(state.sampleRate, state.bufferSize);
			// The bank goes out only together with the first start, so a rebind never sends it
			// again.
			sendVoiceBank();
		}
		// Each service instance gets its own fanout, all over the one shared glue.
		midiListener = new MidiFanout(glue);
		glue.setPlayState(true);
		state.playing = true;
	}

	// The bank is a DX7 32-voice bulk dump (sysex F0 43 00 09 20 00 ... F7, 4104 bytes).
	private void sendVoiceBank() {
		try {
			InputStream in = getResources().openRawResource(R.raw.rom1a);
			byte[] bank = new byte[in.available()];
			int read = 0;
			// read() may return fewer bytes than asked, so this keeps reading until the buffer is
			// full or the stream ends.
			while (read < bank.length) {
				int n = in.read(bank, read, bank.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			glue.sendMidi(bank);
		} catch (IOException e) {
			Log.e("SynthesizerService", "voice bank", e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SynthesizerBinder(this);
	}

	public MidiListener getMidiListener() {
		return midiListener;
	}

	// Stops the sound; the engine itself stays for the next bind.
	public void stopSynth() {
		// The flag keeps setPlayState(false) to one call when stopSynth runs before onDestroy.
		if (state.playing) {
			glue.setPlayState(false);
			state.playing = false;
		}
	}

	@Override
	public void onDestroy() {
		stopSynth();
		super.onDestroy();
	}
}

package com.calvidex.synthesizer.android;

// Bridge to the native synthesizer library.
public class AndroidGlue extends com.calvidex.synthesizer.core.midi.MidiSender {

    /**
     * Must be called before setPlayState or sendMidi will have an effect. The defaults kept in
     * SynthesizerState are 44100 and 64.
     */
    public native void start(int sampleRate, int bufferSize);

    // Start or stop playing sound.
    public native void setPlayState(boolean playing);

    // Send an arbitrary MIDI message to the synthesizer.
    public native void sendMidi(byte[] data);

    @Override
    public final void writeBytes(byte[] data) {
        sendMidi(data);
    }

    // Load the native library.
    static {
        // Runs when the class loads, before any native method can be called.
        System.loadLibrary("synth");
    }
}

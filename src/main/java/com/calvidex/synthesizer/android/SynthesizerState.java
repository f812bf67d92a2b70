/*
 * Holds changeable playback settings for one SynthesizerService. It starts not playing, with a
 * sample rate of 44100 and a buffer size of 64, and toString reports only those two sizes.
 */
package com.calvidex.synthesizer.android;

final class SynthesizerState
{
    final SynthesizerService service;
    boolean playing;
    int sampleRate;
    int bufferSize;

    SynthesizerState(SynthesizerService service)
    {
        this.service = service;
        this.playing = false;
        this.sampleRate = 44100;
        this.bufferSize = 64;
    }

    @Override
    public final String toString()
    {
        return "sampleRate=" + sampleRate + " bufferSize=" + bufferSize;
    }
}

/*
 * Declares three MIDI message callbacks, each taking a channel number plus message data.
 */
package com.calvidex.synthesizer.core.midi;

// A listener for MIDI messages.
public interface MidiListener
{
    void programChange(int midiChannel, int program);
    void noteOff(int midiChannel, int note, int velocity);
    void noteOn(int midiChannel, int note, int velocity);
}

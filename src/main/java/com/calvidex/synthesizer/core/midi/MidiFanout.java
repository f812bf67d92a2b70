/*
 * Forwards each MIDI call first to a required primary listener and then to an optional secondary
 * one. The secondary is null unless it has been set, and it is skipped while null. After
 * detachSecondary clears it, messages reach only the primary.
 */
package com.calvidex.synthesizer.core.midi;

// A MidiListener implementation which duplicates all messages to two component listeners.
public final class MidiFanout implements MidiListener
{
    private MidiListener secondary;
    private final MidiListener primary;

    public MidiFanout(MidiListener primary)
    {
        this.primary = primary;
    }

    public final void detachSecondary()
    {
        this.secondary = null;
    }

    @Override
    public final void programChange(int midiChannel, int program)
    {
        primary.programChange(midiChannel, program);
        // The primary is called first, so an exception thrown by the primary keeps the message
        // from reaching the secondary.
        if (secondary != null) {
            secondary.programChange(midiChannel, program);
        }
    }

    @Override
    public final void noteOff(int midiChannel, int note, int velocity)
    {
        primary.noteOff(midiChannel, note, velocity);
        if (secondary != null) {
            secondary.noteOff(midiChannel, note, velocity);
        }
    }

    @Override
    public final void noteOn(int midiChannel, int note, int velocity)
    {
        primary.noteOn(midiChannel, note, velocity);
        if (secondary != null) {
            secondary.noteOn(midiChannel, note, velocity);
        }
    }
}

package com.calvidex.synthesizer.core.midi;

import java.io.ByteArrayOutputStream;

// A MidiListener which forwards the sequence of bytes to an abstract writeBytes() method.
public abstract class MidiSender implements MidiListener
{
    /**
     * Created on first use and reused for every message, so writeBytes must not keep a reference
     * to the array past the call.
     */
    private byte[] twoByteBuffer;
    private byte[] threeByteBuffer;

    /**
     * Packs a status byte and two data bytes. Each int is cut to its low 8 bits, so the data
     * values should be 0..127.
     */
    private void sendThreeBytes(int status, int b1, int b2)
    {
        if(threeByteBuffer == null) {
            threeByteBuffer = new byte[3];
        }

        threeByteBuffer[0] = (byte) status;
        threeByteBuffer[1] = (byte) b1;
        threeByteBuffer[2] = (byte) b2;

        writeBytes(threeByteBuffer);
    }

    @Override
    public final void programChange(int midiChannel, int program)
    {
        // The channel is ORed into the low nibble, so it must be 0..15. Channel 3, program 5 gives
        // C3 05.
        int status = 0xC0 | midiChannel;

        if(twoByteBuffer == null) {
            twoByteBuffer = new byte[2];
        }
        twoByteBuffer[0] = (byte) status;
        twoByteBuffer[1] = (byte) program;

        writeBytes(twoByteBuffer);
    }

    @Override
    public final void noteOff(int midiChannel, int note, int velocity)
    {
        // Channel 0, note 60, velocity 64 gives 80 3C 40.
        int status = 0x80 | midiChannel;
        sendThreeBytes(status, note, velocity);
    }

    // A buffered output stream to which data bytes can be written.
    private ByteArrayOutputStream output = new ByteArrayOutputStream();

    // Write data bytes.  Implemented in a derived class.
    protected abstract void writeBytes(byte[] data);

    @Override
    public final void noteOn(int midiChannel, int note, int velocity)
    {
        // Channel 2 gives status 0x92.
        int status = 0x90 | midiChannel;
        sendThreeBytes(status, note, velocity);
    }
}

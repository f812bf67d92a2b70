/*
 * Wraps a SynthesizerService in an Android Binder, so a client that binds to it can get the
 * service object through getService.
 */
package com.calvidex.synthesizer.android;

import android.os.Binder;

// Binder that gives access to the SynthesizerService.
public final class SynthesizerBinder extends Binder
{
    final SynthesizerService service;

    public SynthesizerBinder(SynthesizerService service)
    {
        this.service = service;
    }

    public final SynthesizerService getService()
    {
        return service;
    }
}

/*
 * Stores the seek bar's position under the AboutMenuInit.bvPower key in AboutMenuInit's shared
 * preferences when the user releases the thumb; positions passed through while dragging are not
 * saved.
 */
package com.solbevik.lguitar.library.comm;

import android.widget.SeekBar;

final class BvPowerSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final AboutMenuInit menuInit;

    BvPowerSeekListener(AboutMenuInit aboutMenuInit)
    {
        menuInit = aboutMenuInit;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // commit() writes synchronously. TabViewBase reads this key and turns it into 127 minus
        // four times the stored value.
        menuInit.prefs.edit().putInt(AboutMenuInit.bvPower, seekBar.getProgress()).commit();
    }
}

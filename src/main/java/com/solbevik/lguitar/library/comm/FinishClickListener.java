/*
 * Closes the given Activity when the bound view is clicked.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final AboutMenuInit menuInit;
    private final Activity activity;

    FinishClickListener(AboutMenuInit aboutMenuInit, Activity activity)
    {
        // menuInit is kept but not used by onClick.
        menuInit = aboutMenuInit;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}

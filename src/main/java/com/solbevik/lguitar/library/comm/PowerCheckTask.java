/*
 * Interprets the server's answer to a NetWorkAsyncTask request by reading the "canuse" and
 * "servercode" fields. The result goes to an OnOpenListener, and a network failure reports true.
 */
package com.solbevik.lguitar.library.comm;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class PowerCheckTask extends NetWorkAsyncTask
{
    final OpenPower openPower;
    private final String serverCode;
    private final OnOpenListener listener;

    PowerCheckTask(OpenPower openPower, Context context, String s, OnOpenListener onOpenListener)
    {
        super(context);
        this.openPower = openPower;
        serverCode = s;
        listener = onOpenListener;
    }

    @Override
    final void onFailure()
    {
        listener.OnOpen(true);
    }

    @Override
    final void onSuccess(String s)
    {
        try
        {
            JSONObject data = (new JSONObject(s)).getJSONObject("data");
            // When canuse is not 1, or the JSON cannot be parsed, the listener is not called at
            // all.
            if(data.getInt("canuse") == 1)
            {
                // If the returned servercode differs from the code given at construction, the
                // listener gets false; if it matches, the listener gets true.
                if(!data.getString("servercode").equals(serverCode))
                    listener.OnOpen(false);
                else
                    listener.OnOpen(true);
            }
            return;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}

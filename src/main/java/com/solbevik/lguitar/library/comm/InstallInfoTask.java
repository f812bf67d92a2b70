/*
 * Reports an install to the server's getInstallInfo.php as a UTF-8 form POST carrying
 * isFirstUser=yes and the software name. Only a 200 response whose body is exactly "done" causes
 * any state change: "done" is saved in COM.prefs under the software name as key. Any other status,
 * or any exception, is only logged.
 */
package com.solbevik.lguitar.library.comm;

import android.util.Log;

import com.solbevik.lguitar.music.model.Constants;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class InstallInfoTask
    implements Runnable
{
    private final String softName;

    InstallInfoTask(String s)
    {
        super();
        softName = s;
    }

    @Override
    public final void run()
    {
        // run() makes a blocking HTTP call on whatever thread executes it.
        HttpPost post = new HttpPost(Constants.BASE_URL + "/android/getInstallInfo.php");
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("isFirstUser", "yes"));
        params.add(new BasicNameValuePair("softName", softName));
        try
        {
            post.addHeader("charset", "UTF-8");
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = (new DefaultHttpClient()).execute(post);
            if(response.getStatusLine().getStatusCode() == 200)
            {
                String s = EntityUtils.toString(response.getEntity());
                Log.v("hantu", Constants.BASE_URL + "/android/getInstallInfo.php" + " 上报安装信息，服务器返回 " + s);
                // The body must equal "done" exactly; any other text, including "done" with
                // trailing whitespace, leaves the preference unset.
                if(s.equals("done"))
                    COM.prefs.edit().putString(softName, "done").commit();
            } else
            {
                Log.v("hantu", "上报安装信息失败");
            }
            // This return skips the catch block's logging after a normal run; a non-200 status
            // still ends here without throwing.
            return;
        }
        catch(Exception exception)
        {
            Log.v("hantu", String.valueOf(exception));
        }
    }
}

/*
 * Runs on the looper it is given and turns messages from DownloadService's worker threads into UI
 * work: toasts, notification updates and the install screen. The download id travels in arg1. That
 * id is both the key in the shared download map and the notification id, so cases 0, 2 and 4
 * remove the key, which lets the same id be downloaded again.
 */
package com.solbevik.lguitar.music.update;

import com.solbevik.lguitar.R;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class DownloadHandler extends Handler{  
        final DownloadService service;  
    private Context context ;  
    public DownloadHandler(DownloadService service,Looper looper,Context context) {  
       super(looper);  
       this.service = service;  
       this.context = context;  
    }  
   
    @Override  
    public void handleMessage(Message msg) {  
       super.handleMessage(msg);  
       if(msg!=null){  
    	   // Codes: 3 is progress, 2 is a finished file in obj, and 0 and 4 carry message text in
    	   // obj; 4 also removes that download's notification.
    	   switch (msg.what) {
				case 0:
					Toast.makeText(context,msg.obj.toString(),Toast.LENGTH_SHORT).show();
					service.download.remove(msg.arg1);
					break;
				case 2:
					service.install((File)msg.obj,context);  
					service.nm.cancelAll();
					service.download.remove(msg.arg1);
					break;
				case 3:
					// Using arg1 as the request code keeps one PendingIntent per download id.
					PendingIntent contentIntent = PendingIntent.getActivity(service, msg.arg1, service.getPackageManager().getLaunchIntentForPackage(service.getPackageName()), 0);
					// 设置通知内容
					service.notification.setLatestEventInfo(service, msg.getData().getString("name")+context.getResources().getString(R.string.updating),service.download.get(msg.arg1)+"%", contentIntent);
			    	  // 最后别忘了通知一下,否则不会更新
					service.nm.notify(msg.arg1, service.notification); 
					break;
				case 4:
					Toast.makeText(context,msg.obj.toString(),Toast.LENGTH_SHORT).show();
					service.download.remove(msg.arg1);
					service.nm.cancel(msg.arg1);
					break;
				default:
					break;
			}
       }  
    }  
    }

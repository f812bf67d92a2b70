/*
 * Click handler for the connect button. When SocketApplication.getBtc returns non-null it shows a
 * toast asking the user to disconnect first and stops. Otherwise it opens SearchDeviceActivity.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.SearchDeviceActivity;

final class ConnectClickListener implements View.OnClickListener {
	final AboutMenuInit aboutMenu;
	private final Activity activity;
	
	ConnectClickListener(AboutMenuInit aboutMenu, Activity activity) {
		this.aboutMenu = aboutMenu;
		this.activity = activity;
	}
	
	public final void onClick(View vw) {
		
   	   // The cast requires the app's Application class to be SocketApplication; otherwise it
   	   // throws ClassCastException.
   	   SocketApplication app = (SocketApplication)activity.getApplicationContext();
   	   if(app.getBtc() != null){
   		   Toast.makeText(activity, R.string.device_connected_disconnect_first, Toast.LENGTH_SHORT).show();
   		   return;
   	   }else{// 连接吉他
   		   Intent intent = new Intent(activity, SearchDeviceActivity.class);
           activity.startActivity(intent);
   	   }
	}
}

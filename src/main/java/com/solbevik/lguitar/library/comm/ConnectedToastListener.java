/*
 * Click handler for the main button. It shows the disconnect-first toast only when getBtc returns
 * non-null and otherwise does nothing. AboutMenuInit attaches it only when a guitar address is
 * stored.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.R;

final class ConnectedToastListener  implements View.OnClickListener  {
	// 连接吉他按钮,已连接时提示
	final AboutMenuInit aboutMenu;
	private final Activity activity;
	
	ConnectedToastListener(AboutMenuInit aboutMenu, Activity activity) {
		this.aboutMenu = aboutMenu;
		this.activity = activity;
	}

	public final void onClick(View vw) {
			
		SocketApplication app = (SocketApplication)activity.getApplicationContext();
		
	   if(app.getBtc() != null)
		   Toast.makeText(activity, R.string.device_connected_disconnect_first, Toast.LENGTH_SHORT).show();
	}   
}

/*
 * Starts an InstallInfoTask on a new thread for the given key unless the "user_info" preferences
 * already hold "done" under it; a missing entry counts as not done.
 */
package com.solbevik.lguitar.library.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

// 工具类
public class COM {	
	static SharedPreferences prefs;

	// 第一次安装检查
	public static void CheckFirstInstall(Context context,String ip){
		
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);                
		String installStatu = prefs.getString(ip, "");
		if(!installStatu.equals("done")){
			Thread insThread = new Thread(new InstallInfoTask(ip));
			insThread.start();
		}else{
			Log.v("hantu","=======已安装过，不再上报=========");
		}
		        
	}
	
}

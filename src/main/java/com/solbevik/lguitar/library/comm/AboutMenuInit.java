/*
 * Wires up the about screen of an activity from the "guitarSetting" preferences. The connect
 * button opens the device search unless a connection already exists. The main button is hidden
 * when no guitar address is stored, and otherwise only warns about an existing connection. Two
 * seek bars show the stored bv and fv power levels, and a text view shows the app version. The
 * activity must already have its content view set, because every view is looked up by id.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.ui.res.ViewIds;
import com.solbevik.lguitar.R;

public class AboutMenuInit {
    SharedPreferences prefs;
    public static String guitarMacAdd = "guitarMacAdd";
    public static String bvPower = "bvPower";
    public static int bvPowerDefault = 1;
    public static String fvPower = "fvPower";
    public static int fvPowerDefault = 15;
    public static int PowerMax = 31;
    
    public AboutMenuInit(final Activity context){
    	prefs = context.getSharedPreferences("guitarSetting", Context.MODE_PRIVATE);    	
    	String btMac = prefs.getString("guitarMacAdd","");
    	
        Button viewMainBtn = (Button)context.findViewById(ViewIds.mainButton);

        Button connBtn = (Button)context.findViewById(ViewIds.connectButton);
        connBtn.setOnClickListener(new ConnectClickListener(this,context));

        if(btMac.equals(""))
        	viewMainBtn.setVisibility(View.GONE);
        else
        	viewMainBtn.setOnClickListener(new ConnectedToastListener(this,context));

        
        Button exitBtn = (Button)context.findViewById(ViewIds.exitButton);
        exitBtn.setOnClickListener(new FinishClickListener(this,context));
                
        SeekBar bvLeftSeekBar = (SeekBar)context.findViewById(ViewIds.bvPowerSeekBar);
        int bvRight = prefs.getInt(bvPower, bvPowerDefault);        
      	// The bar runs from 0 to PowerMax (31). It starts at the stored value, or at
      	// bvPowerDefault 1 when none is stored.
      	bvLeftSeekBar.setMax(PowerMax);
        bvLeftSeekBar.setProgress(bvRight);
        bvLeftSeekBar.setOnSeekBarChangeListener(new BvPowerSeekListener(this));
        
        SeekBar bvRightSeekBar = (SeekBar)context.findViewById(ViewIds.fvPowerSeekBar);
        int fvRight = prefs.getInt(fvPower, fvPowerDefault);        
        // Same range as the bv bar, starting at fvPowerDefault 15 when nothing is stored.
        bvRightSeekBar.setMax(PowerMax);
        bvRightSeekBar.setProgress(fvRight);
        bvRightSeekBar.setOnSeekBarChangeListener(new FvPowerSeekListener(this));

        
        
        TextView tv = (TextView)context.findViewById(ViewIds.versionText);
        tv.setText(context.getString(R.string.device_version)+getVersionName(context));
        
    }
    
	/**
	 * Reads this app's versionName from the package manager. On any exception it logs and returns
	 * the initial value, so the label shows without a version.
	 */
	private static  String getVersionName(Context context) {
		String versionName = "";
		try {
			// 获取app版本号
			PackageInfo pinfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0);
			versionName = pinfo.versionName;
			
		} catch (Exception e) {
			Log.w("hantu", e.getMessage());
		}
		return versionName;
	}
	
}

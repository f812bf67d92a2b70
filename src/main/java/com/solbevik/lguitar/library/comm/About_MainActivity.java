/*
 * Shows the about screen without a title bar. requestWindowFeature has to precede setContentView,
 * and AboutMenuInit must follow it because it looks up views in that layout.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.common.ui.res.Layouts;

public class About_MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(Layouts.aboutMain);	
		new AboutMenuInit(this);
    }
}

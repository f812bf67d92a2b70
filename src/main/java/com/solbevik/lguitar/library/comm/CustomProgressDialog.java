/*
 * Progress dialog with a centred custom layout and an animated loading image. createDialog stores
 * the newest dialog in a static field, and the instance methods act on that field rather than on
 * the instance they are called on.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.common.ui.res.Layouts;
import com.common.ui.res.Styles;
import com.common.ui.res.ViewIds;

public class CustomProgressDialog extends Dialog {
	
	private Context context = null;
	private static CustomProgressDialog dialog = null;

	public CustomProgressDialog(Context context){
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call replaces the static dialog, so a focus change in an earlier dialog starts the
	 * newest dialog's animation.
	 */
	public static CustomProgressDialog createDialog(Context context){
		dialog = new CustomProgressDialog(context,Styles.progressDialog);
		dialog.setContentView(Layouts.progressDialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public void onWindowFocusChanged(boolean hasFocus){
		
		if (dialog == null){
			return;
		}
		
		// The loadingImage view's background must be an AnimationDrawable. It is started on any
		// focus change, whether focus is gained or lost.
		ImageView imageView = (ImageView) dialog.findViewById(ViewIds.loadingImage);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}
	

	public CustomProgressDialog setMessage(String strMessage) {
		return dialog;
	}
	public CustomProgressDialog setTitile(String title){
		
		return dialog;
	}
}

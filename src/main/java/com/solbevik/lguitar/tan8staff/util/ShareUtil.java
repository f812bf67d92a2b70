package com.solbevik.lguitar.tan8staff.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevik.lguitar.R;

/**
 * The share pop-up of a song page.
 */
public class ShareUtil {

	/**
	 * Shows a pop-up at the bottom of the screen with the song's picture and title; "share" hands
	 * the title, text and link to the system share sheet (ACTION_SEND chooser).
	 */
	public static void setSharePopur(View anchor, final Activity activity, final String title,
			final String text, String imageUrl, final String url) {
		// With a null parent the root's layout params are dropped; the pop-up's own width and
		// height below apply.
		View content = activity.getLayoutInflater().inflate(R.layout.tan8staff_popup_share, null);
		// Focusable (last argument), so the Back key goes to the pop-up first.
		final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or Back close the pop-up.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		((TextView) content.findViewById(R.id.popup_share_title)).setText(TextUtil.ObjectToString(title));
		// A missing image url becomes "" here.
		new ImageLoader(activity).DisplayImage(TextUtil.ObjectToBitmapString(imageUrl),
				(ImageView) content.findViewById(R.id.popup_share_image));
		content.findViewById(R.id.popup_share_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the chooser opens, so the pop-up is gone when the user returns.
				popup.dismiss();
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, title);
				// Text and link are joined by one space; trim drops it when one is missing, e.g.
				// null text leaves just the url.
				send.putExtra(Intent.EXTRA_TEXT, (TextUtil.ObjectToString(text) + " "
						+ TextUtil.ObjectToString(url)).trim());
				// A chooser is shown every time, even when the user has a default app for
				// ACTION_SEND.
				activity.startActivity(Intent.createChooser(send,
						activity.getString(R.string.tan8staff_share)));
			}
		});
		content.findViewById(R.id.popup_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// The anchor only supplies the window; it must already be attached for the pop-up to show.
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}

package com.solbevik.lguitar.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

/**
 * A row of the user-info page: a label on the left and its value on the right.
 */
public class MyTextForSettingView extends LinearLayout {

	private final TextView label;
	private final TextView value;

	/**
	 * Only the XML constructor exists, so this row is built from layouts.
	 */
	public MyTextForSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12dp in whole pixels. Example: density 2.0 gives 24px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		LayoutInflater.from(context).inflate(R.layout.tan8staff_layout_setting_text, this);
		// Both ids must be in the inflated layout, or setContent fails on a null view.
		label = (TextView) findViewById(R.id.setting_text_label);
		value = (TextView) findViewById(R.id.setting_text_value);
	}

	/** A value not filled in (null) shows as empty. */
	public void setContent(String labelText, String valueText) {
		label.setText(labelText);
		value.setText(TextUtil.ObjectToString(valueText));
	}
}

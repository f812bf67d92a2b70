package com.solbevik.lguitar.library.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for long mixed Chinese and Latin text (the chord explanation): it breaks lines at any
 * character once a line is full, where a plain TextView would wrap a whole Latin word early and
 * leave ragged lines.
 */
public class ReTextView extends TextView {

	private CharSequence rawText = "";
	private int wrappedWidth = -1;

	public ReTextView(Context context) {
		super(context);
	}

	public ReTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The unwrapped text is kept, so a new width rewraps from the original rather than from
		// text already broken.
		rawText = text == null ? "" : text;
		// Stays -1 when the view has no width yet, so the first real size in onSizeChanged
		// triggers a wrap.
		wrappedWidth = -1;
		super.setText(wrap(rawText, getWidth() - getPaddingLeft() - getPaddingRight()), type);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int width = w - getPaddingLeft() - getPaddingRight();
		if (width != wrappedWidth && width > 0 && !TextUtils.isEmpty(rawText)) {
			final CharSequence text = rawText;
			// Posted, so the text is replaced after the current layout pass rather than inside it.
			post(new Runnable() {
				@Override
				public void run() {
					// Goes through setText(CharSequence, BufferType) and so wraps at the new
					// width.
					setText(text);
				}
			});
		}
	}

	/** The text with a line break wherever the next character would pass the width. */
	private CharSequence wrap(CharSequence text, int width) {
		if (width <= 0 || text == null || getPaint() == null) {
			return text;
		}
		wrappedWidth = width;
		StringBuilder out = new StringBuilder();
		// The -1 keeps trailing empty lines, so blank lines survive.
		for (String line : text.toString().split("\n", -1)) {
			if (out.length() > 0) {
				out.append('\n');
			}
			float used = 0;
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				float w = getPaint().measureText(String.valueOf(c));
				// used > 0 puts a character wider than the whole line on a line of its own instead
				// of breaking forever.
				if (used + w > width && used > 0) {
					out.append('\n');
					used = 0;
				}
				out.append(c);
				used += w;
			}
		}
		return out;
	}
}

package com.solbevik.lguitar.music.ui.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image as wide as its column and as high as the picture's aspect ratio asks, known from the
 * server before the bitmap arrives, so a waterfall card keeps its size while it loads.
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The picture's size and a bounded column width are all needed to fix the height. Without
		// them, the usual ImageView measuring applies.
		if (imageWidth > 0 && imageHeight > 0 && width > 0
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			setScaleType(ScaleType.FIT_XY);
			// The height keeps the picture's ratio, and the long product keeps large sizes in
			// range. For example, a 600x400 picture in a 300-wide column gets 200.
			setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

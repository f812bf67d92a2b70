/*
 * Marks on the fretboard every position whose pitch, the string's GDF.tuning value plus the fret,
 * equals TunerInfo.MidiKey, labels it with its name from GDF.Note12_En and sends the result
 * through getBTC. startRecord only invalidates, so each redraw is driven by the caller.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.Tools;
import com.solbevik.lguitar.library.comm.windowsHW;

import com.solbevik.lguitar.library.view.TabViewBase;

/**
 * 调音时在指板上显示当前的音
 * 
 *
 */
public class TabView extends TabViewBase implements ViewInterface {

	private String VIewPrev = "";

	private Paint paintForWhite = new Paint();

	public TabView(Context context) {
		super(context);
		// Centred alignment puts the label on the dot's x position, and baseForWhite centres it
		// vertically.
		paintForWhite.setTextAlign(Paint.Align.CENTER);
		paintForWhite.setColor(Color.argb(255, 255, 255, 255));
		paintForWhite.setAntiAlias(true);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context);
		paintForWhite.setTextAlign(Paint.Align.CENTER);
		paintForWhite.setColor(Color.argb(255, 255, 255, 255));
		paintForWhite.setAntiAlias(true);
	}

	@Override
	public void drawView(Canvas canvas) {

		int[][] scale = new int[32][6];
		paintForWhite.setTextSize((float) ((tabPressX[1] - tabPressX[0]) / 2.5));
		// 画音
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(2131165193));

		// 得到baseline的值
		Paint.FontMetrics fmaWhite = paintForWhite.getFontMetrics();
		float fontHeightForWhite = fmaWhite.bottom - fmaWhite.top;
		// fontHeightForWhite/2 - bottom 即baseline的值
		float baseForWhite = (fontHeightForWhite / 2) - fmaWhite.bottom;

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < tabPressX.length; j++) {
				// Row i uses the tuning at index 5 - i; for example, with a tuning of 40 and a
				// MidiKey of 45, fret 5 is marked and labelled Note12_En[9].
				if (TunerInfo.MidiKey == GDF.tuning[5 - i] + j) {
					canvas.drawCircle(tabPressX[j], tabPressY[i], dotSize, paint);
					canvas.drawText(
							GDF.Note12_En[(GDF.tuning[5 - i] + j) % 12],
							tabPressX[j], tabPressY[i] + baseForWhite,
							paintForWhite);

					scale[j][i] = 1;
				}
			}
		}

		for (int i = 0; i < 6; i++) {
			// Columns 25 to 31 of every string are overwritten by the seven digits from
			// DecTobin(getFvPower(), 7), replacing any mark on those frets.
			String binNum = DecTobin(getFvPower(), 7);
			for (int j = 25; j < 32; j++) {
				int tnum = Integer.valueOf(binNum.substring(j - 25, j - 25 + 1));
				scale[j][i] = tnum;
			}
		}
		String result = "";
		for (int i = 0; i < 6; i++) {
			String result1 = "";
			for (int j = 0; j < 32; j++) {
				result1 += scale[j][i];
			}
			
			result += Tools.b2h(result1);
		}
		if(getBTC()==null){
			return;
		}
		 // The payload is the six-string encoding written twice; it is sent only when it differs
		 // from the last payload sent.
		 if(VIewPrev.equals(result+result)){
			 return;
		 }
		 
		 getBTC().sendData(result + result);
		 VIewPrev = result + result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawView(canvas);
	}

	/**
	 * 重新设置整个view 的布局
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height comes from windowsHW.getTabViewH() rather than from the parent.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), windowsHW.getTabViewH());
	}

	@Override
	public void startRecord() {
		invalidate();
	}
}

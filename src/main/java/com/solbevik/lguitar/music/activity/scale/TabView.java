/*
 * Draws a scale on the fretboard: refreshScale copies a ScaleInfo, rotates its twelve-slot note12
 * pattern by the mode and invalidates, and DrawScale marks each fret whose slot is set and
 * outlines frets that match the static nowNote. Both sets of marks are packed into 32-by-6 grids,
 * encoded per string by Tools.b2h and sent through getBTC whenever the text changes.
 */
package com.solbevik.lguitar.music.activity.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.Tools;

import com.solbevik.lguitar.library.view.TabViewBase;

/**
 * 音阶的页面
 *
 */
public class TabView extends TabViewBase {
	/**
	 * Shared by all instances; each entry is matched against every fret by its value mod 12.
	 */
	public static int[] nowNote = null;

	private String VIewPrev = "";

	public TabView(Context context) {
		super(context);
		paintForWhite.setColor(Color.argb(255, 255, 255, 255));
		paintForWhite.setAntiAlias(true);
		currentScale = ScaleDataBase.Data[0];
	}

	// 音阶
	ScaleInfo currentScale;

	/**
	 * 刷新大调
	 * 
	 * @param bymode
	 */
	public void refreshScale(final int bymode, ScaleInfo mScale) {
		try {
			currentScale = mScale.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		setSigniture(bymode);
		invalidate();
	}

	private Paint paintForWhite = new Paint();

	/**
	 * 每根弦上第一个音在音阶中的序数
	 */
	public int[] turn = { 3, 7, 5, 2, 6, 3 };

	public Boolean init = false;

	/**
	 * Rotates note12 right by one slot per count: with mode 2, slot 11 ends at slot 1 and slot 10
	 * at slot 0; a mode of 0 or below leaves the pattern unchanged.
	 */
	private void setSigniture(int mode) {
		int sharpNum = mode;
		// 循环右移一位，最后一个音移到开头
		int x = 0;
		for (int i = 0; i < sharpNum; i++) {
			for (int j = 11; j >= 0; j--) {
				if (j == 11)
					x = currentScale.note12[j];
				if (j == 0) {
					currentScale.note12[j] = x;
				} else {
					currentScale.note12[j] = currentScale.note12[j - 1];
				}
			}
		}

	}

	public void DrawScale(Canvas canvas) {

		int[][] scale = new int[32][6];
		int[][] scale1 = new int[32][6];
		paintForWhite.setTextSize((float) ((tabPressX[1] - tabPressX[0]) / 2.5));
		// 得到baseline的值
		Paint.FontMetrics fmaWhite = paintForWhite.getFontMetrics();
		float fontHeightForWhite = fmaWhite.bottom - fmaWhite.top;
		// fontHeightForWhite/2 - bottom 即baseline的值
		float baseForWhite = (fontHeightForWhite / 2) - fmaWhite.bottom;
		// 画音轴
		for (int i = 0; i < 6; i++) {
			int y = 0;
			// 计算弦上 第一个出现的音符
			for (int j = 0; j < 12; j++) {
				if (ScaleDataBase.Data[0].note12[j] == 1)
					y += ScaleDataBase.Data[0].note12[j];
				// Backs off one from the turn[i]-th set slot of ScaleDataBase.Data[0], so the
				// first increment below lands on that slot: with ones at slots 0, 2 and 4 and a
				// turn of 3, fret 0 shows slot 4.
				if (y == turn[i]) {
					y = j - 1;
					break;
				}
			}
			// 遍历该弦上的 所有音
			for (int j = 0; j < 25; j++) {
				y++;
				if (y == 12)
					y = 0;
				if (currentScale.note12[y] == 1) {
					canvas.drawCircle(tabPressY[5 - i], tabPressX[j],
							dotSize, paint);
					scale[j][i] = 1;

					canvas.drawText(ScaleDataBase.noteNName[y],
							(float) (tabPressY[5 - i] - (dotSize / 1.5)),
							tabPressX[j] + baseForWhite, paintForWhite);

				}

			}
			if (nowNote != null) {
				// The paint becomes an outline only for these circles and is restored to white
				// fill below, because the same paint writes the note names on the next string.
				paintForWhite.setStyle(Paint.Style.STROKE);
				paintForWhite.setStrokeWidth(2);
				paintForWhite
						.setColor(getResources().getColor(2131165193));
				for (int nowNote_index = 0; nowNote_index < nowNote.length; nowNote_index++) {
					for (int j = 0; j < 25; j++) {
						if ((GDF.tuning[5 - i] + j) % 12 == nowNote[nowNote_index] % 12) {
							canvas.drawCircle(tabPressY[5 - i], tabPressX[j],
									dotSize + 1, paintForWhite);
							scale1[j][i] = 1;
						}
					}
				}
				paintForWhite.setStrokeWidth(1);
				paintForWhite.setColor(Color.WHITE);
				paintForWhite.setStyle(Paint.Style.FILL);
			}

		}

		for (int i = 0; i < 6; i++) {
			// Every string gets the same seven digits in columns 25 to 31; the string from
			// DecTobin must hold at least seven characters, each a single digit.
			String binNum = DecTobin(getBvPower(), 7);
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
		
		for (int i = 0; i < 6; i++) {
			String binNum = DecTobin(getFvPower(), 7);
			for (int j = 25; j < 32; j++) {
				int tnum = Integer.valueOf(binNum.substring(j - 25, j - 25 + 1));
				scale1[j][i] = tnum;
			}
		}
		String result1 = "";
		for (int i = 0; i < 6; i++) {
			String result2 = "";
			for (int j = 0; j < 32; j++) {
				result2 += scale1[j][i];
			}
			
			result1 += Tools.b2h(result2);
		}
		
		
		if(getBTC()==null){
			return;
		}
		 // An unchanged payload is not sent again; VIewPrev is updated only after a send.
		 if(VIewPrev.equals(result+result1)){
			 return;
		 }
		getBTC().sendData(result + result1);
		VIewPrev = result + result1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DrawScale(canvas);
	}

}

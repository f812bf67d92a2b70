/*
 * Draws a chord's finger positions on top of the fretboard drawn by TabViewBase, and sends the
 * board state to the device returned by getBTC(). A pressed string gets a filled dot, and a muted
 * string (fret value -1) gets an X at the first fret column. Every other position that sounds one
 * of the chord's pitch classes gets a faint outline. Those positions are packed into a 32-by-6 bit
 * grid that sendToGuitar encodes. The layout is horizontal when type_show is 1; otherwise the axes
 * are swapped and the string order is mirrored.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.library.comm.Tools;

import java.util.ArrayList;
import java.util.List;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;
import com.solbevik.lguitar.library.view.TabViewBase;

public class TabView extends TabViewBase{
	/**
	 * Chord currently shown; while it is null, only the base board is drawn and nothing is sent.
	 */
	private TGChordImpl chordImpl;
	/**
	 * Last payload sent, so a redraw that produces the same bits is not sent again.
	 */
	public String VIewPrev = "";
	/**
	 * Paint for the outlines around chord-tone positions; its colour is reset on each draw.
	 */
	private Paint paintForWhite = new Paint();
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintForWhite.setColor(Color.argb(255, 255, 255, 255));
		paintForWhite.setAntiAlias(true);
	}
	
	public TabView(Context context) {
		super(context);
		paintForWhite.setColor(Color.argb(255, 255, 255, 255));
		paintForWhite.setAntiAlias(true);
	}

	private void drawDot(Canvas canvas){
		paintForWhite.setTextSize((float) ((tabPressX[1]-tabPressX[0])/2.5));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(2131165193));
        paintForWhite.setColor(getResources().getColor(2131165193));
		// Rows are fret columns (0 to 31) and columns are strings (0 to 5); an entry of 1 marks a
		// highlighted position.
		int[][] a = new int[32][6];
		if (chordImpl==null) return;
		final int fretNum = chordImpl.countStrings();
		for (int i = 0; i < fretNum; i++) {
			if (chordImpl.getFretValue(i)!=-1) {
				if (type_show == 1) {
					canvas.drawCircle(tabPressX[chordImpl.getFretValue(i)], tabPressY[i], dotSize, paint);
				}else {
					// In the swapped layout the string axis is reversed, so string i uses
					// coordinate 6-1-i.
					canvas.drawCircle(tabPressY[6-1-i], tabPressX[chordImpl.getFretValue(i)], dotSize, paint);
				}
			}
			else {
				paint.setStrokeWidth(dotSize/3f);
				float dotSizeInner = (float) (dotSize*0.7);
				if (type_show == 1) {
					canvas.drawLine(tabPressX[0]-dotSizeInner, tabPressY[i]-dotSizeInner, tabPressX[0]+dotSizeInner, tabPressY[i]+dotSizeInner, paint);
					canvas.drawLine(tabPressX[0]+dotSizeInner, tabPressY[i]-dotSizeInner, tabPressX[0]-dotSizeInner, tabPressY[i]+dotSizeInner, paint);
				}
				else {
					canvas.drawLine(tabPressY[6-1-i]-dotSizeInner, tabPressX[0]-dotSizeInner, tabPressY[6-1-i]+dotSizeInner, tabPressX[0]+dotSizeInner, paint);
					canvas.drawLine(tabPressY[6-1-i]-dotSizeInner, tabPressX[0]+dotSizeInner, tabPressY[6-1-i]+dotSizeInner, tabPressX[0]-dotSizeInner, paint);
				}
			}
			}
		
		// Collects the chord's distinct pitch classes: open-string tuning plus fret, mod 12; for
		// example, tuning 4 with fret 3 gives 7.
		List<Integer> voiceList = new ArrayList<Integer>();
		boolean exist = false;
		for (int i = 0; i < fretNum; i++) {
			int voice=0;
			if (chordImpl.getFretValue(i)!=-1) {
				if (voiceList.size()>0) {
					for (int j = 0; j < voiceList.size(); j++) {
						voice = (GDF.tuning[6-1-i]+chordImpl.getFretValue(i))%12;
						if (voiceList.get(j)%12==voice) {
							exist = true;
							break;
						}
					}
				}
				else {
					voice = (GDF.tuning[6-1-i]+chordImpl.getFretValue(i))%12;
				}
				if(!exist)
				voiceList.add(voice%12);
				exist = false;
			}
		}
		
		paintForWhite.setAlpha(180);
		paintForWhite.setStyle(Paint.Style.STROKE);
		// Scans every string and fret column and outlines each position whose pitch class, (tuning
		// + k) % 12, is in voiceList.
		for (int i = 0; i<GDF.tuning.length; i++) {
			for (int k = 0; k<tabPressX.length; k++) {
				for (int j = 0; j < voiceList.size(); j++) {
					if (voiceList.get(j)==((GDF.tuning[6-1-i]+k)%12)) {
						if (type_show == 1) {
							canvas.drawCircle(tabPressX[k], tabPressY[i], dotSize+1, paintForWhite);
						}else {
							canvas.drawCircle(tabPressY[6-1-i], tabPressX[k], dotSize+1, paintForWhite);
						}
						a[k][i]=1;
					}
				}
			}
		}
		sendToGuitar(a);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDot(canvas);
	}
	
	/**
	 * Sets the chord and calls invalidate, so onDraw redraws and sendToGuitar runs with the new
	 * chord. setChordImpl stores the chord without a redraw.
	 */
	public void refresh(TGChordImpl chordImpl){
		this.chordImpl = chordImpl;
		invalidate();
	}
	

	/**
	 * Builds two 6-string payloads and sends their concatenation once it differs from VIewPrev. It
	 * relies on chordImpl being non-null, which drawDot ensures before calling it.
	 */
	public void sendToGuitar(int[][] num1 ) {
		for (int j = 0; j < 6; j++) {
			String BvDec = DecTobin(getBvPower(), 7);
			// Rows 25 to 31 of each string are overwritten by the 7 characters from DecTobin, so
			// k=25 reads character 0 and k=31 reads character 6.
			for (int k = 25; k < 32; k++) {
				int p = Integer.valueOf(BvDec.substring(k - 25, k - 25 + 1));
				num1[k][j] = p;
			}
		}
		String bv = "";
		for (int x = 0; x < 6; x++) {
			String HuaXian = "";
			// Each string's 32 fret bits are joined into one digit string, which Tools.b2h
			// converts; the 6 results are concatenated.
			for (int y = 0; y < 32; y++) {
				HuaXian = HuaXian + (num1[y][x] + "");
			}
			bv += Tools.b2h(HuaXian);
		}
		int[][] num2 = new int[32][6];
		for (int j = 0; j < 6; j++) {
			String FvDec = DecTobin(getFvPower(), 7);
			for (int k = 25; k < 32; k++) {
				int p = Integer.valueOf(FvDec.substring(k - 25, k - 25 + 1));
				num2[k][j] = p;
			}
		}
		String fv = "";
		for (int x = 0; x < 6; x++) {
			String SingleFV = "";
			for (int y = 0; y < 32; y++) {
				// The second payload marks only the pressed fret on each string; a muted string,
				// -1, matches no y.
				if (chordImpl.getFretValue(x) == y) {
					num2[y][x] = 1;
				}
				SingleFV = SingleFV + (num2[y][x] + "");
			}
			fv += Tools.b2h(SingleFV);
		}
		if (getBTC() != null
				&& !VIewPrev.equals(bv + fv)) {
			getBTC().sendData(bv + fv);
			VIewPrev = bv + fv;
		}
	}

	public void setChordImpl(TGChordImpl chordImpl) {
		this.chordImpl = chordImpl;
	}
}

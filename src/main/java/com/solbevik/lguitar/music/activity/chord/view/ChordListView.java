/*
 * Draws a grid of chord diagrams, rowNum per row, under an optional heading showing the first
 * chord name, and plays a tapped chord as a MIDI strum. refesh stores the lists, sets nowClick to
 * -1 and clears paintDone. onDraw then runs paintChordName, which sets paddingTop, before
 * paintChord, which rescales the sizes to the width, sets the layout height, draws each diagram
 * through paintDiagram and, while paintDone is false, rebuilds the tap rectangles. onTouchEvent
 * matches an ACTION_UP against those rectangles, updates the tab view, strums through palyChord,
 * redraws and, in custom-chord mode, posts the indexes to the handler. setMidiListener must run
 * before the first tap.
 */
package com.solbevik.lguitar.music.activity.chord.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.music.activity.chord.Chord_MainActivity;
import com.solbevik.lguitar.staff.adapter.Color;
import com.solbevik.lguitar.staff.painters.TDPainter;

import java.util.ArrayList;
import java.util.List;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

@SuppressLint("ResourceAsColor")
public class ChordListView extends View {
	/**
	 * Only stored and read back; a tap sends it as the first element of the handler message.
	 */
	private int indexCusChord;
	private Context mb_context;
	/**
	 * Used by palyChord without a null check.
	 */
	MidiListener midiListener_;
	/**
	 * Looked up lazily in refesh as the grandparent view; the cast throws ClassCastException if
	 * that parent is not a ScrollView.
	 */
	private ScrollView MyScrollView;
	
	/**
	 * Stroke colour for TDPainter paths, while COLORDOTBG fills the dots and COLORNOTE is restored
	 * after each dot.
	 */
	private static Color COLORDOT = new Color(0, 0, 0);
	private static int COLORDOTBG = android.graphics.Color.rgb(0, 0, 0);
	private static int COLORNOTE = android.graphics.Color.rgb(255, 255, 255);
	private int CHORD_FIRST_FRET_SPACING = 12;
	/**
	 * 指法点之间的距离
	 */
	private int CHORD_FRET_SPACING = 10;
	/**
	 * 每弦间距
	 */
	private int CHORD_STRING_SPACING = 8;
	/**
	 * 指法点直径
	 */
	private int CHORD_NOTE_SIZE = 6;
	/**
	 * Diagram height is CHORD_FRET_SPACING times this, and the tap rectangles also use it as the
	 * string count for their width.
	 */
	private final int MAX_FRETS = 6;
	/**
	 * 指法列表
	 */
	List<TGChordImpl> chordList;
	/**
	 *定义间距 
	 */
	private int paddingTop = 0;
	
	/**
	 * 当前点击的指法
	 */
	int nowClick;
	/**
	 * 为false时下次绘制重新计算指法区域并重新布局
	 */
	private boolean paintDone = true;
	
	/**
	 * 指法名字
	 */
	private List<String> chordNameList = new ArrayList<String>();
	
	/**
	 * 指法模块所有矩形
	 */
	private List<Rect> chordListRect = new ArrayList<Rect>();
	/**
	 * 模块一个程序一行显示多少个指法
	 */
	private int rowNum = 3;
	/**
	 * A non-null handler switches to custom-chord mode: wider string spacing, the chord name drawn
	 * instead of the first-fret number, and a message posted on each tap.
	 */
	private Handler handlerForCusChord;
	/**
	 * Set only by attchTabView; while it is null, a tap builds a local TabView instead.
	 */
	private TabView tabView;
	private TDPainter tdPainter;
	/**
	 * Milliseconds between string onsets in palyChord.
	 */
	int playTime = 300;

	private int getFirstFretSpacing() {
		return CHORD_FIRST_FRET_SPACING;
	}

	private int getFretSpacing() {
		return CHORD_FRET_SPACING;
	}

	private int getNoteSize() {
		return this.CHORD_NOTE_SIZE;
	}

	private int getStringSpacing() {
		return this.CHORD_STRING_SPACING;
	}

	/**
	 * Integer scale factor recomputed by every paintChord call.
	 */
	private int scaleSize;

	/**
	 * 和弦列表
	 */
	private void paintChord(Canvas canvas) {
		// Pixel gap between diagram rows, counted in the layout height, the drawing pitch and the
		// tap rectangles.
		int blank = 20;

		// rowNum must be positive here; width 900 with 3 per row gives columns of 300.
		int columnWidth = getWidth() / rowNum;

		// Every draw scales the sizes from their first values, so a narrower width shrinks them
		// again.
		CHORD_STRING_SPACING = 8;
		CHORD_FRET_SPACING = 10;
		CHORD_NOTE_SIZE = 6;
		CHORD_FIRST_FRET_SPACING = 12;
		// Keeps the first string spacing, 8, as the divisor for scaleSize.
		int strOffset_tmp = CHORD_STRING_SPACING;
		if(handlerForCusChord != null){	//自定义指法
			CHORD_STRING_SPACING = (int) (columnWidth / 6.8);
		}else{
			CHORD_STRING_SPACING = (int) (columnWidth / 7.5);
		}
		// Integer division by the first string spacing, 8: the factor follows the width up and
		// down, and is 0 only while a column is too narrow for that spacing. Example:
		// columnWidth 300 without a handler
		// gives spacing 40, and 40 / 8 = 5.
		scaleSize = CHORD_STRING_SPACING / strOffset_tmp;
		// The first values are multiplied by the factor, so repeated draws at one width give the
		// same sizes.
		CHORD_FRET_SPACING = CHORD_FRET_SPACING * scaleSize;
		CHORD_NOTE_SIZE = CHORD_NOTE_SIZE * scaleSize;
		CHORD_FIRST_FRET_SPACING = CHORD_FIRST_FRET_SPACING * scaleSize;
		// Row count is size / rowNum, plus one for a part row. Example: 7 chords at 3 per row give
		// 3 rows, and 2 chords give 1 row.
		getLayoutParams().height = (chordList.size() % rowNum == 0 ? chordList
				.size() / rowNum
				: (chordList.size() / rowNum + 1))
				* (CHORD_FRET_SPACING * MAX_FRETS + CHORD_FIRST_FRET_SPACING + blank);
		// Chord j goes to row j / rowNum and column j % rowNum; with 3 per row, j = 4 lands in row
		// 1, column 1.
		for (int j = 0; j < chordList.size(); j++) {
			// The drawing pitch includes the 20 px blank between rows. The touch rectangles built
			// below include it too.
			int tmpHight = (j / rowNum)
					* (CHORD_FRET_SPACING * MAX_FRETS
							+ CHORD_FIRST_FRET_SPACING + blank);
			int tmpWidth = (j % rowNum) * columnWidth;
			// Shifts the diagram down by one note size, the same offset the tap rectangle's top
			// uses.
			tmpHight += this.CHORD_NOTE_SIZE;
			paintDiagram(j, tmpWidth, paddingTop + tmpHight,
					chordList.get(j), canvas);
		}
		// Runs only once after each refesh or tap, because paintDone is set back here;
		// requestLayout applies the height assigned above.
		if (!paintDone) {
			paintDone = true;
			requestLayout();
			chordListRect.clear();
			for (int i = 0; i < chordList.size(); i++) {
				int tmpHight = (i / rowNum)
						* (CHORD_FRET_SPACING * MAX_FRETS + CHORD_FIRST_FRET_SPACING + blank);
				// Worked case at columnWidth 300 without a handler: spacing 40, note 30, fret 50,
				// first fret 60, row pitch 380. Chord 4 with paddingTop 80 gets left 330, top 490,
				// right 540, bottom 790.
				chordListRect.add(new Rect((i % rowNum) * columnWidth
						+ CHORD_NOTE_SIZE, tmpHight + CHORD_NOTE_SIZE
						+ paddingTop, (i % rowNum) * columnWidth
						+ CHORD_STRING_SPACING * MAX_FRETS, tmpHight
						+ CHORD_NOTE_SIZE + CHORD_FRET_SPACING * MAX_FRETS
						+ paddingTop));
			}
		}
	}
	
	/**
	 * 和弦名
	 * @param canvas
	 */
	private void paintChordName(Canvas canvas) {
		// Only the first name is drawn, at x = width / 20 with baseline 80, and paddingTop becomes
		// 80, pushing every diagram and rectangle down; nothing in this class sets it back to 0.
		if(chordNameList.size()>0){
			Paint paint = new Paint();
			paint.setTextSize(40);
			paddingTop = 80 ;
			int[] location = new int[2];
			getLocationOnScreen(location);
			paint.setColor(getResources().getColor(R.color.tab_other));
			canvas.drawText(chordNameList.get(0), getWidth()/20, paddingTop ,paint);
		}
	}

	// Draw one chord diagram at (x, y)

	@SuppressLint("NewApi")
	private void paintDiagram(int pos, int x, int y, TGChordImpl chord,
			Canvas canvas) {
		// A fresh painter wraps the canvas for each diagram.
		tdPainter = new TDPainter(canvas, true);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize((float) (this.CHORD_NOTE_SIZE * 0.8));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(COLORNOTE);
		chord.update(tdPainter);

		// The row between y and newY holds the muted and open-string markers, above the nut.
		int newX = x + getStringSpacing();
		int newY = y + getFretSpacing();
		
		// Nothing is highlighted after refesh, since it sets nowClick to -1.
		if (pos == nowClick) { // 选中指法粗体样式
			Paint paint_1 = new Paint();
			paint_1.setColor(getResources().getColor(R.color.tab_bar_background));
			paint_1.setStyle(Paint.Style.FILL);
			RectF rect = null;
			if(handlerForCusChord != null){	//自定义指法
				rect = new RectF(x + getStringSpacing() / 2 + 1, (int)(y + getFretSpacing() * 0.8), newX + getStringSpacing() * 6 - CHORD_NOTE_SIZE / 2, newY + getFretSpacing() * 6 + CHORD_NOTE_SIZE / 2);
			}else{
				rect = new RectF(newX, (int)(y + getFretSpacing() * 0.01), newX + getStringSpacing() * 6 + CHORD_NOTE_SIZE / 2, newY + getFretSpacing() * 6);
			}
			canvas.drawRoundRect(rect, 10, 10, paint_1);
		}

		// chord name 指法名字
		String txt_1 = Integer.toString(chord.getFirstFret());// the value of the first fret on the chord
		this.tdPainter.getPaint().setTextSize((float) (this.CHORD_NOTE_SIZE * 1.5));
		this.tdPainter.getPaint().setTextAlign(Paint.Align.CENTER);

		Point ret_1 = this.tdPainter.getStringExtent(txt_1); // the size of the value of the first fret
		this.tdPainter.setForeground(new Color(0, 0, 0));
		this.tdPainter.getPaint().setTextAlign(Paint.Align.LEFT);
		// Custom mode draws the chord name, then moves the grid down by half the text height plus
		// 18 px so it starts below the name.
		if(handlerForCusChord != null){	//自定义指法
			int chordName_y = Math.round(newY + (getFretSpacing() / 2 - ret_1.y * 2) + 18);//指法名字纵坐标
			this.tdPainter.drawString(chord.getName(), x + getStringSpacing() *5 - txt_1.length() * CHORD_NOTE_SIZE * 3,
					chordName_y);
			x = (int) (newX+1);
			y = y + ((int)( ret_1.y / 2)) + 18;
			newY = y + getFretSpacing();
		}else{
			// Normal mode writes the first-fret number left of the grid, centred in the first fret
			// cell.
			this.tdPainter.drawString(txt_1,
					getFirstFretSpacing() - ret_1.x + x - CHORD_NOTE_SIZE / 2, // 第一个指法到左边的距离
					Math.round(getFretSpacing() / 2.0f - ret_1.y / 2.0f + newY));
			x = (int) (newX + this.CHORD_NOTE_SIZE);
		}

		// a chord 指法
		tdPainter.setForeground(COLORDOT);
		tdPainter.initPath();
		// A 10 px line at newY across countStrings strings forms the nut.
		tdPainter.setLineWidth(10);
		// capo
		tdPainter.moveTo(x - 1, newY);
		tdPainter.lineTo(x + getStringSpacing() * (chord.countStrings() - 1) + 1, newY);
		tdPainter.closePath();

		tdPainter.setLineWidth(1);
		tdPainter.initPath();
		// Strings 竖线
		for (int i = 0; i < chord.getStrings().length; i++) {
			// Each string runs from the nut down MAX_FRETS - 1 fret spacings, giving five cells.
			int xStr_1 = x + (i * getStringSpacing());
			int xStr_2 = x + (i * getStringSpacing());
			int yStr_1 = newY + (getFretSpacing() * (MAX_FRETS - 1));
			tdPainter.moveTo(xStr_1, newY);
			tdPainter.lineTo(xStr_2, yStr_1);

		}
		// Frets横线
		for (int j = 1; j < MAX_FRETS; j++) {
			// Fret lines j = 1 to 5 span from the first string to the last.
			int xFret_1 = x + ((chord.countStrings() - 1) * getStringSpacing());
			int yFret_1 = newY + (getFretSpacing() * j);
			int yFret_2 = newY + (getFretSpacing() * j);
			tdPainter.moveTo(x, yFret_1);
			tdPainter.lineTo(xFret_1, yFret_2);
		}
		tdPainter.closePath();
		tdPainter.setLineWidth(1);
		// x_off counts from the right, so string index 0 is the rightmost line; with 6 strings and
		// spacing 40, i = 0 is at x + 200 and i = 5 at x.
		for (int i = 0; i < chord.getStrings().length; i++) {
			int fret_value = chord.getFretValue(i);
			int x_off = x + getStringSpacing() * (chord.countStrings() - 1)
					- (i * getStringSpacing());

			// A negative fret value draws an X in the marker row.
			if (fret_value < 0) {
				tdPainter.initPath();
				tdPainter.moveTo(x_off - getNoteSize() / 2 + 2, y + 2);
				tdPainter.lineTo(x_off + getNoteSize() / 2 - 2, y + getNoteSize() - 2);
				tdPainter.moveTo(x_off + getNoteSize() / 2 - 2, y + 2);
				tdPainter.lineTo(x_off - getNoteSize() / 2 + 2, y + getNoteSize() - 2);
				tdPainter.closePath();
			}else{
				// An open string gets a circle in the marker row; its radius uses integer halving,
				// so fret spacing 50 gives 25 * 0.5 = 12.5.
				if (fret_value == 0) {
					paint.setColor(COLORDOTBG);
					canvas.drawCircle(x_off, y + CHORD_NOTE_SIZE * 2/3,
							(float) ((getFretSpacing() / 2) * 0.5), paint);
					paint.setColor(COLORNOTE);
				}else if (fret_value > 0) {
					tdPainter.setForeground(COLORDOT);
					tdPainter.initPath(2);
					// The fret is taken relative to the first fret: fret 5 with first fret 3 gives
					// cell 3, centred at newY + 3 * 50 - 25 = newY + 125.
					int p_fret_value = fret_value - (chord.getFirstFret() - 1);
	
					// fret value vertical pos 该点的位置
							int y_off = p_fret_value * getFretSpacing() - getFretSpacing() / 2 + newY;
							tdPainter.closePath();
							paint.setColor(COLORDOTBG);
							canvas.drawCircle(x_off, y_off, (float) ((getFretSpacing() / 2) * 0.5), paint);
							paint.setColor(COLORNOTE);
				}
			}
		}

	}

	public ChordListView(Context context) {
		super(context);
		// Kept for building a TabView on tap.
		this.mb_context = context;
	}

	public ChordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mb_context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until refesh supplies a list.
		if (chordList != null) {
			paintChordName(canvas);
			paintChord(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, (int) (heightMeasureSpec + 2*paddingTop));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) { // 单击一次事件
			int i = 0;
			// Rectangle i belongs to chord i, because paintChord builds them in list order.
			for (Rect rect : chordListRect) {
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					nowClick = i;
					TGChordImpl chord = chordList.get(nowClick);
					if (tabView == null) {
							TabView tabView = new TabView(mb_context);
							tabView.setChordImpl(chord);
							// Rows are fret values and columns are strings, so a fret above 31 or
							// more than 6 strings would throw ArrayIndexOutOfBoundsException.
							int[][] sendToGuitar = new int[32][6];
							int[] strings = chord.getStrings(); // 弦
							for(int j = 0; j<strings.length; j++) {
								if(strings[j] != -1) {
									sendToGuitar[strings[j]][j] = 1;
								}
							}
							tabView.sendToGuitar(sendToGuitar);
					}else {
						tabView.refresh(chord);
					}
					palyChord();
					// Forces the next draw to rebuild the rectangles and show the new highlight.
					paintDone = false;
					invalidate();
					if (handlerForCusChord != null) {
						// The handler receives int[]{indexCusChord, nowClick} as msg.obj.
						int index_nowClick[] = {getIndexCusChord(), nowClick};
						Message msg = Message.obtain();
						msg.obj = index_nowClick;
						handlerForCusChord.sendMessage(msg);
					}
				}
				i++;
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}

	/**
	 * 弹指法
	 */
	private void palyChord() {

		// Sends noteOff(0, k, 100) for all 128 MIDI note numbers before the new strum starts.
		for (int k = 0; k < 128; k++) {
			midiListener_.noteOff(0, k, 100);
		}

		// The clicked chord is taken now, so a later click or refresh (which sets nowClick to -1)
		// cannot change which chord the thread plays.
		final TGChordImpl chord = chordList.get(nowClick);
		new Thread(new Runnable() {
			public void run() {
				// Strings are played from the highest index down, one every playTime ms. Each note
				// gets its own thread that calls noteOff on it 500 ms later, but only while
				// Chord_MainActivity.midiRunning is still set.
				for (int i = chord.countStrings() - 1; i >= 0; i--) {
					if (Chord_MainActivity.midiRunning) {
						if (chord.getFretValue(i) >= 0) {
							// Tuning is read in reverse string order; the note is the fret value
							// plus that open-string pitch.
							final int tuning = GDF.tuning[chord
									.countStrings() - i - 1];
							final int noteNumber = chord.getFretValue(i) + tuning;
							midiListener_.noteOn(0, noteNumber, 100);
							try {
								// The wait follows each sounded note, so muted strings are skipped
								// without a pause.
								Thread.sleep(playTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							new Thread() {
								public void run() {
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (Chord_MainActivity.midiRunning) {
										midiListener_.noteOff(0, noteNumber,
												100);
									}
									super.run();
								}
							}.start();
						}
					} else {
						// Clearing midiRunning stops the strum before the remaining strings.
						return;
					}
				}
			}
		}).start();
	}
	/**
	 * 更新指法
	 * @param chordList
	 * @param chordNameList
	 */
	@SuppressWarnings("unused")
	public void refesh(List<TGChordImpl> chordList,
			List<String> chordNameList, boolean flush) {
		if (MyScrollView == null) {
			// Every refresh scrolls the list back to the top.
			MyScrollView = (ScrollView) this.getParent().getParent();
		}
		MyScrollView.scrollTo(0, 0);
		this.chordList = chordList;
		this.chordNameList = chordNameList;
		nowClick = -1;
		paintDone = false;

		// With flush set and a tab view attached, the first chord is shown; an empty list throws
		// here.
		if (flush) {
			if (tabView != null) {
				tabView.refresh(chordList.get(0));
			}
		}

		invalidate();
	}
	

	/**
	 * 更新和弦命名
	 * @param chordNameList
	 */
	public void setChordName(List<String> chordNameList) {
		// Empties the list previously held, which may still belong to the caller, before swapping
		// in the new one; nothing is redrawn until the next draw.
		this.chordNameList.clear();
		this.chordNameList = chordNameList;
	}

	/**
	 * 每行放置指法个数
	 * @param rowNum
	 */
	public void setDisPlayRowNum(int rowNum) {
		// Read at the next draw, but tap rectangles are rebuilt only when paintDone is false, so
		// this belongs before refesh.
		this.rowNum = rowNum;
	}

	public void attchTabView(TabView tabView) {
		this.tabView = tabView;
	}
	/**
	 * 给自定指法activity一些参数
	 * @param handler
	 */
	public void setHandlerForCusChord(Handler handler) {
		this.handlerForCusChord = handler;
	}
	/**
	 * 设置midiListener参数
	 * @param midiListener
	 */
	public void setMidiListener(MidiListener midiListener) {
		this.midiListener_ = midiListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	public void setNowClick(int nowClick) {
		// Moves the highlight at the next draw without playing the chord.
		this.nowClick = nowClick;
	}

	public void setIndexCusChord(int indexCusChord) {
		this.indexCusChord = indexCusChord;
	}

	public int getIndexCusChord() {
		return indexCusChord;
	}
	/**
	 * 设置弹奏指法的时间
	 * @param paytime
	 */
	public void setPlayTime(int paytime) {
		// Read by the strum thread after each sounded string.
		playTime = paytime;
	}
	public int getPlayTime() {
		return playTime;
	}

}

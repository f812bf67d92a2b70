package com.solbevik.lguitar.music.activity.chord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.solbevik.lguitar.library.comm.GDF;
import com.solbevik.lguitar.music.activity.chord.ChordRecognizer;

import java.util.List;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

/**
 * A fretboard to tap a fingering on: 6 string columns (6th string on the left) and rows for the
 * open string (row 0) and frets 1..FRETS. A tap on a string sets its fret and plays the note;
 * a tap on the fret it already has mutes the string. After each tap the fingering is shown on
 * the attached TabView, recognised, the best name drawn above the board, and message 2
 * (SEARCHBY_CHORDTAB_DONE) sent to the handler.
 */
public class TabSelectorView extends View {
	public static final int FRETS = 15;
	public static final int SEARCHBY_CHORDTAB_DONE = 2;
	private static final int NOTE_LENGTH = 500;

	protected TGChordImpl chord;
	protected String chordName = "";
	private MidiListener midiListener;
	private Handler sercHandler;
	private ChordRecognizer recognizer;
	private TabView tabView;
	private final Paint paint = new Paint();

	public TabSelectorView(Context context) {
		super(context);
	}

	public TabSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMidiListener(MidiListener midiListener) {
		this.midiListener = midiListener;
	}

	public void attachsercHandler(Handler handler) {
		this.sercHandler = handler;
	}

	public void attachChordRecognizer(ChordRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	public void attchTabView(TabView tabView) {
		this.tabView = tabView;
	}

	/**
	 * Called on every start: the fingering is made once (every string muted) and kept after.
	 */
	public void init() {
		if (chord == null) {
			chord = new TGChordImpl(GDF.tuning.length);
		}
		invalidate();
	}

	// The name the recognizer gave the fingering ("" when it found none).
	public String getChordName() {
		return chordName;
	}

	private float cellWidth() {
		return getWidth() / (float) GDF.tuning.length;
	}

	private float rowHeight() {
		return cellWidth() * 0.8f;
	}

	// the name row sits above the board
	private float top() {
		return rowHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Name row, open row and 15 fret rows, each 0.8 of a column: width 600 with 6 strings
		// gives 80 * 17 = 1360.
		setMeasuredDimension(width, (int) (width / (float) GDF.tuning.length * 0.8f * (FRETS + 2)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (chord == null) {
			return;
		}
		float w = cellWidth();
		float h = rowHeight();
		float top = top();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(240, 236, 224));
		// The board covers the open row and the fret rows, below the name row.
		canvas.drawRect(0, top, getWidth(), top + h * (FRETS + 1), paint);
		paint.setColor(Color.rgb(55, 55, 55));
		paint.setTextSize(h * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(chordName, getWidth() / 2f, h * 0.7f, paint);
		paint.setStrokeWidth(1);
		for (int row = 1; row <= FRETS + 1; row++) {
			// The thick line after the open row marks the nut.
			paint.setStrokeWidth(row == 1 ? 6 : 1);
			canvas.drawLine(w / 2, top + h * row, getWidth() - w / 2, top + h * row, paint);
		}
		paint.setStrokeWidth(1);
		int strings = chord.countStrings();
		for (int i = 0; i < strings; i++) {
			// String i is drawn in column strings-1-i, so the 6th string lands on the left.
			float x = (strings - 1 - i) * w + w / 2;
			canvas.drawLine(x, top + h, x, top + h * (FRETS + 1), paint);
			int fret = chord.getFretValue(i);
			// Centres the dot in its fret row; row 0 is the open string.
			float y = top + fret * h + h / 2;
			paint.setTextSize(h * 0.5f);
			if (fret < 0) {
				canvas.drawText("X", x, top + h * 0.7f, paint);
			} else if (fret == 0) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(x, y, h / 4, paint);
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint.setColor(getResources().getColor(com.solbevik.lguitar.R.color.line_blue));
				canvas.drawCircle(x, y, h / 3, paint);
				paint.setColor(Color.rgb(55, 55, 55));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without consuming ACTION_DOWN the view would receive no ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP || chord == null) {
			return true;
		}
		int column = (int) (event.getX() / cellWidth());
		// A cast truncates toward zero, so a tap just above the board would also give 0; the
		// getY() < top() check rejects it.
		int fret = (int) ((event.getY() - top()) / rowHeight());
		if (column < 0 || column >= chord.countStrings() || event.getY() < top() || fret > FRETS) {
			return true;
		}
		// Columns run right to left, so the column is turned back into a string index.
		tap(chord.countStrings() - 1 - column, fret);
		return true;
	}

	/**
	 * Sets (or, when it is already there, mutes) the fret of string i (0 = 1st string), plays it,
	 * and hands the new fingering on.
	 */
	public void tap(int i, int fret) {
		// Tapping the fret the string already has mutes it and plays nothing.
		if (chord.getFretValue(i) == fret) {
			chord.addFretValue(i, -1);
		} else {
			chord.addFretValue(i, fret);
			// The MIDI note is the open-string note plus the fret.
			play(GDF.tuning[chord.countStrings() - 1 - i] + fret);
		}
		chord.setFirstFret(0);
		chordChanged();
	}

	private void play(final int note) {
		if (midiListener == null) {
			return;
		}
		midiListener.noteOn(0, note, 100);
		// The note is released 500 ms later through the view's message queue.
		postDelayed(new Runnable() {
			public void run() {
				midiListener.noteOff(0, note, 100);
			}
		}, NOTE_LENGTH);
	}

	protected void chordChanged() {
		if (tabView != null) {
			tabView.refresh(chord);
		}
		if (recognizer != null) {
			// Names are always spelled with sharps here.
			recognizer.recognize(chord, GDF.tuning, true);
			List<String> names = recognizer.getProposalList();
			chordName = names.isEmpty() ? "" : names.get(0);
			if (sercHandler != null) {
				// Sent only when a recognizer is attached.
				sercHandler.sendEmptyMessage(SEARCHBY_CHORDTAB_DONE);
			}
		}
		invalidate();
	}
}

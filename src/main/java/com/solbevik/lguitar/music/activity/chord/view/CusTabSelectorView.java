package com.solbevik.lguitar.music.activity.chord.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.solbevik.lguitar.library.comm.GDF;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

/**
 * The custom fingerboard's TabSelectorView: it names the fingering itself (the screen shows no
 * fingering list) and keeps the user's fingering: saveChord() stores it, and the first init()
 * brings it back.
 */
public class CusTabSelectorView extends TabSelectorView {
	private static final String PREFS = "custom_fingerboard";
	private static final String KEY = "frets";

	public CusTabSelectorView(Context context) {
		super(context);
	}

	public CusTabSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		// Restores only while chord is still null, so the saved fingering is loaded once per view
		// and later calls keep the current taps.
		if (chord == null) {
			chord = new TGChordImpl(GDF.tuning.length);
			String saved = prefs().getString(KEY, null);
			if (saved != null) {
				String[] frets = saved.split(",");
				// Extra saved entries are ignored; missing ones leave those strings as the new
				// chord made them.
				for (int i = 0; i < frets.length && i < chord.countStrings(); i++) {
					// An entry that is not a number throws NumberFormatException.
					chord.addFretValue(i, Integer.parseInt(frets[i]));
				}
				// Only when a fingering was saved; otherwise chordName stays "".
				chordChanged();
			}
		}
		invalidate();
	}

	/** Stores the fingering, 1st string first, as "0,1,0,2,3,-1". */
	public void saveChord() {
		if (chord == null) {
			return;
		}
		StringBuilder frets = new StringBuilder();
		for (int i = 0; i < chord.countStrings(); i++) {
			frets.append(i == 0 ? "" : ",").append(chord.getFretValue(i));
		}
		// commit writes synchronously and blocks until the value is stored.
		prefs().edit().putString(KEY, frets.toString()).commit();
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

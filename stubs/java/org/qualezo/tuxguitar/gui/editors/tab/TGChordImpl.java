package org.qualezo.tuxguitar.gui.editors.tab;

import com.solbevik.lguitar.staff.painters.TDPainter;

/**
 * Stand-in for TuxGuitar's chord model (TGChord / TGChordImpl of the tab editor), which no
 * repository serves: a named fingering, one fret per string, with only the members the app calls.
 * String 0 is the 1st (high E) string; a fret of -1 is a muted string, 0 an open one.
 */
public class TGChordImpl {
	private final int[] strings;
	private String name;
	private int firstFret;

	public TGChordImpl(int length) {
		this.strings = new int[length];
		for (int i = 0; i < length; i++) {
			strings[i] = -1;
		}
	}

	public void addFretValue(int string, int fret) {
		if (string >= 0 && string < strings.length) {
			strings[string] = fret;
		}
	}

	public int getFretValue(int string) {
		return (string >= 0 && string < strings.length) ? strings[string] : -1;
	}

	public int[] getStrings() {
		return strings;
	}

	public int countStrings() {
		return strings.length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFirstFret() {
		return firstFret;
	}

	public void setFirstFret(int firstFret) {
		this.firstFret = firstFret;
	}

	/**
	 * Called before the chord is drawn: works out the first fret of the diagram when none is set.
	 */
	public void update(TDPainter painter) {
		if (firstFret <= 0) {
			firstFret = calculateFirstFret();
		}
	}

	/**
	 * 1 when every fret fits the first five frets, else the lowest fretted (non-open) fret.
	 */
	private int calculateFirstFret() {
		int min = -1;
		int max = 0;
		for (int fret : strings) {
			if (fret > 0) {
				if (min < 0 || fret < min) {
					min = fret;
				}
				max = Math.max(max, fret);
			}
		}
		return (max <= 5 || min < 0) ? 1 : min;
	}
}

package com.solbevik.lguitar.audioAnalyser.utils;

/** A detected chord: id = type * 12 + root, root C = 0; types major, minor, dim, aug, sus4. */
public class Chord {

	static final String[] ROOTS = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
	static final String[] SUFFIXES = {"", "m", "dim", "aug", "sus4"};
	/** ChordDatabase index of each type: M, m, dim, aug, sus4. */
	static final int[] DATABASE_INDEX = {0, 4, 12, 14, 9};

	public int id;

	public Chord(int id) {
		this.id = id;
	}

	public String getName() {
		// Valid only for id 0..59; e.g. 21 gives "A" + "m" = "Am". NO_CHORD (60) has no name.
		return ROOTS[id % 12] + SUFFIXES[id / 12];
	}

	/** Index of this chord's type in ChordDatabase. */
	public int getDatabaseIndex() {
		return DATABASE_INDEX[id / 12];
	}
}

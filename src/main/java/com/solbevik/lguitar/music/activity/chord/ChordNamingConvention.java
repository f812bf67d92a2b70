/*
 * Builds chord names from numeric parts: a tonic pitch class 0–11 spelled with sharps or flats, a
 * type whose name comes from ChordDatabase, an optional "add", an extension, altered fifth, ninth
 * and eleventh, and a bass note. For example, tonic 1, flats, a type named "m", extension 1 and no
 * alterations give "Dbm9".
 */
package com.solbevik.lguitar.music.activity.chord;

public class ChordNamingConvention {
	public String getTonic(int tonic, boolean sharpKey) {
		String tonicName = "";

		switch (tonic) {
		case 0:
			tonicName = "C";
			break;

		case 1:
			tonicName = sharpKey ? "C#" : "Db";
			break;

		case 2:
			tonicName = "D";
			break;

		case 3:
			tonicName = sharpKey ? "D#" : "Eb";
			break;

		case 4:
			tonicName = "E";
			break;

		case 5:
			tonicName = "F";
			break;

		case 6:
			tonicName = sharpKey ? "F#" : "Gb";
			break;

		case 7:
			tonicName = "G";
			break;

		case 8:
			tonicName = sharpKey ? "G#" : "Ab";
			break;

		case 9:
			tonicName = "A";
			break;

		case 10:
			tonicName = sharpKey ? "A#" : "Bb";
			break;

		// Covers 11 and also any value outside 0–10, including negatives, so they all yield "B".
		default:
			tonicName = "B";
			break;
		}
		return tonicName;
	}

	private String getAdd(String interval, int add) {
		StringBuffer result = new StringBuffer(interval);

		// 1 appends "+" and 2 appends "-"; any other value leaves the interval as is, e.g.
		// getAdd("5", 2) gives "5-".
		switch (add) {
		case 1:
			result.append("+");
			break;

		case 2:
			result.append("-");
			break;
		}
		return result.toString();
	}

	public String createChordName(int tonic, int type, int extension,
			int extensionAdd, boolean hasAdd, int fifthAdd, int ninthAdd,
			int eleventhAdd, int bassTonic, boolean sharpKey) {
		StringBuffer chord = new StringBuffer();

		chord.append(getTonic(tonic, sharpKey));
		String chordName = (ChordDatabase.get(type).getName());

		// The name "M" is left out, so a major chord on C reads just "C".
		if (!chordName.equals("M")) {
			chord.append(chordName);
		}

		if (hasAdd) {
			chord.append("add");
		}

		if (extension != 0) {
			char lastChar = chord.toString().charAt(
					chord.toString().length() - 1);

			// A slash keeps two numbers apart when the name already ends in a digit, e.g. a type
			// named "7" with extension 1 gives "C7/9".
			if (lastChar >= '0' && lastChar <= '9') {
				chord.append("/");
			}

			// Extension values other than 1–3 add no interval.
			switch (extension) {
			case 1:
				chord.append(getAdd("9", extensionAdd));
				break;

			case 2:
				chord.append(getAdd("11", extensionAdd));
				break;

			case 3:
				chord.append(getAdd("13", extensionAdd));
				break;
			}
		}

		if (fifthAdd != 0) {
			chord.append("/").append(getAdd("5", fifthAdd));
		}

		if (ninthAdd != 0) {
			chord.append("/").append(getAdd("9", ninthAdd));
		}

		if (eleventhAdd != 0) {
			chord.append("/").append(getAdd("11", eleventhAdd));
		}

		// A differing bass is appended after a space and a backslash, e.g. tonic 0 with bass 4
		// gives "C \E".
		if (tonic != bassTonic) {
			chord.append(" \\");
			chord.append(getTonic(bassTonic, sharpKey));
		}
		return chord.toString();
	}
}

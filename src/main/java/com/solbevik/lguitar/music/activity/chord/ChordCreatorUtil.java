package com.solbevik.lguitar.music.activity.chord;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

/**
 * Finds the playable fingerings of a chord on a tuning. getChords_thread works on its own thread,
 * keeps the result (getChordList and the static fields of the last request) and then sends
 * SEARCHBY_CHORDSELECTOR_DONE to the handler. Only the newest request publishes.
 *
 * Tuning: tuning[0] is the lowest string. Chord string s (0 = 1st string) sounds
 * tuning[len-1-s] + fret.
 */
public class ChordCreatorUtil {
	public static final int MIN_FRET = 0;
	public static final int MAX_FRET = 15;
	public static final int MAX_CHORDS = 30;
	/** Highest fret that a fingering with open strings may use. */
	private static final int OPEN_POSITION = 5;
	/** Frets a hand can cover (first to last fretted note). */
	private static final int SPAN = 3;

	public static int chordTonic, chordIndex, alteration, plusMinus, add5, add9, add11, bassTonic, add;

	private static List<TGChordImpl> chordList = new ArrayList<TGChordImpl>();
	/**
	 * Only changed under the class lock; volatile makes the latest value visible to every search
	 * thread.
	 */
	private static volatile long lastRequest = 0;

	public static List<TGChordImpl> getChordList() {
		return chordList;
	}

	public static void getChords_thread(final int[] tuning, final int chordIndex, final int alteration,
			final int plusMinus, final boolean add, final int add5, final int add9, final int add11,
			final int bassTonic, final int chordTonic, final boolean sharp, final Handler handler) {
		final long request;
		synchronized (ChordCreatorUtil.class) {
			// Every call takes a new number. A search whose number is no longer the last one
			// throws its result away.
			request = ++lastRequest;
		}
		new Thread(new Runnable() {
			public void run() {
				List<TGChordImpl> chords = getChords(tuning, chordIndex, alteration, plusMinus, add, add5, add9,
						add11, bassTonic, chordTonic, sharp);
				synchronized (ChordCreatorUtil.class) {
					// Checking and publishing under the same lock keeps an older search from
					// overwriting a newer one after the check.
					if (request != lastRequest) {
						return;
					}
					ChordCreatorUtil.chordList = chords;
					ChordCreatorUtil.chordTonic = chordTonic;
					ChordCreatorUtil.chordIndex = chordIndex;
					ChordCreatorUtil.alteration = alteration;
					ChordCreatorUtil.plusMinus = plusMinus;
					ChordCreatorUtil.add5 = add5;
					ChordCreatorUtil.add9 = add9;
					ChordCreatorUtil.add11 = add11;
					ChordCreatorUtil.bassTonic = bassTonic;
					// Stored as 1 or 0 because the field is an int.
					ChordCreatorUtil.add = add ? 1 : 0;
				}
				// An empty result still replaces the list and fields, but no message is sent. The
				// message arrives on the handler's thread.
				if (handler != null && !chords.isEmpty()) {
					handler.sendEmptyMessage(Chord_MainActivity.SEARCHBY_CHORDSELECTOR_DONE);
				}
			}
		}).start();
	}

	/**
	 * The notes of a chord as two 12-bit masks of intervals above the root: [0] the notes a
	 * fingering must have, [1] every note it may have. The perfect fifth, and the lower extensions
	 * of an 11 or 13 chord, may be left out.
	 *
	 * alteration: 0 none, 1 9th, 2 11th, 3 13th (with the 7th unless add); plusMinus raises (1) or
	 * lowers (2) that extension; add5/add9/add11: 1 raised, 2 lowered fifth / ninth / eleventh.
	 */
	public static int[] chordMasks(int chordIndex, int alteration, int plusMinus, boolean add, int add5, int add9,
			int add11) {
		int required = 0;
		int optional = 0;
		int[] notes = ChordDatabase.get(chordIndex).cloneRequireds();
		boolean hasSeventh = false;
		for (int note : notes) {
			// Notes from cloneRequireds count from 1 = root, so 8 is the fifth (7) and 11 is the
			// minor seventh (10).
			int interval = (note - 1) % 12;
			if (interval == 10 || interval == 11) {
				hasSeventh = true;
			}
			// An altered fifth replaces the natural one.
			if (interval == 7 && add5 != 0) {
				continue;
			}
			// The fifth is optional only when the chord has more than two notes, so a two-note
			// chord must keep it.
			if (interval == 7 && notes.length > 2) {
				optional |= 1 << interval;
			} else {
				required |= 1 << interval;
			}
		}
		if (add5 != 0) {
			// add5 1 gives 8 (raised fifth); 2 gives 6 (lowered fifth).
			required |= 1 << (add5 == 1 ? 8 : 6);
		}
		if (alteration > 0) {
			int[] extensions = { 2, 5, 9 };
			// 9th, 11th and 13th are 2, 5 and 9 semitones; plusMinus moves one up or down. E.g. a
			// lowered 13th gives 8.
			int extension = extensions[alteration - 1] + (plusMinus == 1 ? 1 : plusMinus == 2 ? -1 : 0);
			required |= 1 << ((extension + 12) % 12);
			if (!add) {
				if (!hasSeventh) {
					// Adds the minor seventh (10) when the base chord has no seventh.
					required |= 1 << 10;
				}
				for (int i = 0; i < alteration - 1; i++) {
					// The lower extensions may sound: a 13 chord allows the 9th and 11th, an 11
					// chord the 9th.
					optional |= 1 << extensions[i];
				}
			}
		}
		if (add9 != 0) {
			// add9 1 gives 3 (raised ninth); 2 gives 1 (lowered ninth).
			required |= 1 << (add9 == 1 ? 3 : 1);
		}
		if (add11 != 0) {
			// add11 1 gives 6 (raised eleventh); 2 gives 4.
			required |= 1 << (add11 == 1 ? 6 : 4);
		}
		// The second mask always contains the first.
		return new int[] { required, required | optional };
	}

	/** Rotates an interval mask to pitch classes (bit 0 = C) for the given root. */
	static int rotate(int mask, int root) {
		int result = 0;
		for (int i = 0; i < 12; i++) {
			if ((mask & (1 << i)) != 0) {
				// For example the intervals {0, 4, 7} on root 9 become pitch classes {9, 1, 4}: A,
				// C#, E.
				result |= 1 << ((i + root) % 12);
			}
		}
		return result;
	}

	public static List<TGChordImpl> getChords(int[] tuning, int chordIndex, int alteration, int plusMinus,
			boolean add, int add5, int add9, int add11, int bassTonic, int chordTonic, boolean sharp) {
		int[] masks = chordMasks(chordIndex, alteration, plusMinus, add, add5, add9, add11);
		// The bass is required but not added to allowed; walk and check accept it on their own.
		int required = rotate(masks[0], chordTonic) | (1 << bassTonic);
		int allowed = rotate(masks[1], chordTonic);
		String name = new ChordNamingConvention().createChordName(chordTonic, chordIndex, alteration, plusMinus, add,
				add5, add9, add11, bassTonic, sharp);

		Search search = new Search(tuning, required, allowed, bassTonic);
		// a chord with too many notes for six strings under one hand may leave one note out
		for (search.missing = 0; search.missing <= 1 && search.found.isEmpty(); search.missing++) {
			// start runs from 1 to 12, so the highest fret reached is start + 3 ≤ 15.
			for (int start = 1; start + SPAN <= MAX_FRET; start++) {
				search.start = start;
				// Neighbouring windows overlap, so the same fingering can turn up more than once;
				// seen drops the repeats.
				search.walk(0, new int[tuning.length]);
			}
		}
		List<Voicing> found = new ArrayList<Voicing>(search.found);
		Collections.sort(found, new Comparator<Voicing>() {
			public int compare(Voicing a, Voicing b) {
				// Higher score first; on a tie, the lower position first.
				return b.score != a.score ? b.score - a.score : a.lowest - b.lowest;
			}
		});
		List<TGChordImpl> chords = new ArrayList<TGChordImpl>();
		for (int i = 0; i < found.size() && i < MAX_CHORDS; i++) {
			int[] frets = found.get(i).frets;
			TGChordImpl chord = new TGChordImpl(frets.length);
			for (int s = 0; s < frets.length; s++) {
				// Reversed, because chord string 0 is the highest string while frets[0] is the
				// lowest.
				chord.addFretValue(s, frets[frets.length - 1 - s]);
			}
			chord.setName(name);
			chord.update(null);
			chords.add(chord);
		}
		return chords;
	}

	private static class Voicing {
		final int[] frets; // by tuning index, low string first
		final int score;
		final int lowest;

		Voicing(int[] frets, int score, int lowest) {
			this.frets = frets;
			this.score = score;
			this.lowest = lowest;
		}
	}

	private static class Search {
		final int[] tuning;
		final int required, allowed, bass;
		final Set<String> seen = new HashSet<String>();
		final List<Voicing> found = new ArrayList<Voicing>();
		int start;
		int missing;

		Search(int[] tuning, int required, int allowed, int bass) {
			this.tuning = tuning;
			this.required = required;
			this.allowed = allowed;
			this.bass = bass;
		}

		void walk(int string, int[] frets) {
			if (string == tuning.length) {
				check(frets.clone());
				return;
			}
			// -1 means muted, and muting is tried first.
			frets[string] = -1;
			walk(string + 1, frets);
			// open strings only near the nut, then the frets of the hand's window
			for (int fret = start <= 2 ? 0 : start; fret <= start + SPAN; fret = fret == 0 ? start : fret + 1) {
				int pc = (tuning[string] + fret) % 12;
				// The bass pitch class may come up on any string here; check allows a foreign bass
				// only on the lowest sounding one.
				if ((allowed & (1 << pc)) != 0 || pc == bass) {
					frets[string] = fret;
					walk(string + 1, frets);
				}
			}
			// Left muted, so the caller's array holds -1 again.
			frets[string] = -1;
		}

		void check(int[] frets) {
			int first = -1, last = -1, notes = 0, opens = 0, minFret = 99, maxFret = 0;
			int sounding = 0;
			for (int s = 0; s < frets.length; s++) {
				if (frets[s] < 0) {
					continue;
				}
				if (first < 0) {
					first = s;
				}
				last = s;
				sounding++;
				int pc = (tuning[s] + frets[s]) % 12;
				// A note outside the chord may only be the lowest sounding one.
				if (s != first && (allowed & (1 << pc)) == 0) {
					return; // a foreign bass note only in the bass
				}
				notes |= 1 << pc;
				if (frets[s] == 0) {
					opens++;
				} else {
					minFret = Math.min(minFret, frets[s]);
					maxFret = Math.max(maxFret, frets[s]);
				}
			}
			// Pitch classes the chord may use, counting the bass. A triad with its root in the
			// bass gives 3, so three sounding strings are enough.
			int distinct = Integer.bitCount(allowed | (1 << bass));
			// last - first + 1 == sounding holds only when no muted string lies between sounding
			// ones.
			if (first < 0 || sounding < Math.min(4, distinct) || last - first + 1 != sounding) {
				return; // too thin, or a muted string between sounding ones
			}
			// The lowest sounding note must be the bass, and at most missing required notes may be
			// absent.
			if ((tuning[first] + frets[first]) % 12 != bass || Integer.bitCount(required & ~notes) > missing) {
				return;
			}
			// Open strings only go with fretted notes at fret 5 or lower.
			if (opens > 0 && maxFret > OPEN_POSITION) {
				return;
			}
			int fretted = sounding - opens;
			int fingers = fretted;
			// Up to four fretted notes take one finger each.
			if (fretted > 4) {
				// a barre: the first finger holds every string from the lowest one at minFret up
				int barreFrom = -1;
				int atMin = 0;
				for (int s = first; s <= last; s++) {
					if (frets[s] == minFret) {
						atMin++;
						if (barreFrom < 0) {
							barreFrom = s;
						}
					}
				}
				// minFret is the lowest fretted fret, so only an open or muted string can fail
				// here.
				for (int s = barreFrom; s <= last; s++) {
					if (frets[s] < minFret) {
						return;
					}
				}
				// The barre counts as one finger; e.g. 1 3 3 2 1 1 has 6 fretted notes, 3 at fret
				// 1, so 4 fingers.
				fingers = fretted - atMin + 1;
				if (fingers > 4) {
					return;
				}
			}
			StringBuilder key = new StringBuilder();
			for (int fret : frets) {
				key.append(fret).append(',');
			}
			if (!seen.add(key.toString())) {
				return;
			}
			// A fingering of only open strings has position 0.
			int position = fretted == 0 ? 0 : minFret;
			// Muted top strings cost 5 each. E.g. 0 2 2 1 0 0 for E major scores 60 + 18 - 4 - 9 +
			// 6 - 0 = 71.
			int score = 10 * sounding + 6 * Integer.bitCount(notes & allowed) - 4 * position - 3 * fingers + 2 * opens
					- 5 * (frets.length - 1 - last);
			found.add(new Voicing(frets, score, position));
		}
	}
}

package com.solbevik.lguitar.music.activity.chord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.qualezo.tuxguitar.gui.editors.tab.TGChordImpl;

/**
 * Names the chord of a fingering. recognize() tries every root, chord type (ChordDatabase) and
 * extension, keeps those whose notes hold every sounding note, and ranks them: fewer missing
 * notes, fewer extras, the root in the bass. getProposalList() gives the names, best first, and
 * getproposalParameters() the matching int[9] {tonic, chordIndex, alteration, plusMinus, bass,
 * add (0/1), add5, add9, add11} for ChordCreatorUtil.
 */
public class ChordRecognizer {
	public static final int MAX_PROPOSALS = 10;

	private List<int[]> proposalParameters = new ArrayList<int[]>();
	private List<String> proposalList = new ArrayList<String>();

	public ChordRecognizer() {
	}

	public List getproposalParameters() {
		return proposalParameters;
	}

	public List<String> getProposalList() {
		return proposalList;
	}

	/**
	 * Works out the proposals for a fingering; string i of the chord (0 = 1st string) sounds
	 * tuning[len-1-i] + fret, and a fret below 0 is a muted string.
	 */
	public void recognize(TGChordImpl chord, int[] tuning, boolean sharp) {
		int notes = 0;
		int bass = -1;
		// Walks from the 6th string up, so the lowest sounding string sets bass.
		for (int i = chord.countStrings() - 1; i >= 0; i--) {
			int fret = chord.getFretValue(i);
			if (fret >= 0) {
				// Pitch class only: a string tuned to 40 at fret 3 gives 43 % 12 = 7.
				int pc = (tuning[chord.countStrings() - 1 - i] + fret) % 12;
				if (bass < 0) {
					bass = pc;
				}
				// A 12-bit mask, so the same pitch class on two strings counts once.
				notes |= 1 << pc;
			}
		}
		List<Proposal> proposals = new ArrayList<Proposal>();
		// Fewer than two distinct pitch classes give no proposals, and both lists end up empty.
		if (Integer.bitCount(notes) >= 2) {
			for (int tonic = 0; tonic < 12; tonic++) {
				// Only sounding pitch classes are tried as the root.
				if ((notes & (1 << tonic)) != 0) {
					propose(proposals, notes, tonic, bass);
				}
			}
		}
		// Best score first; Collections.sort is stable, so equal scores keep the order they were
		// generated in.
		Collections.sort(proposals, new Comparator<Proposal>() {
			public int compare(Proposal a, Proposal b) {
				return b.score - a.score;
			}
		});
		ChordNamingConvention naming = new ChordNamingConvention();
		List<int[]> parameters = new ArrayList<int[]>();
		List<String> names = new ArrayList<String>();
		Set<String> seen = new HashSet<String>();
		for (Proposal p : proposals) {
			int[] v = p.values;
			String name = naming.createChordName(v[0], v[1], v[2], v[3], v[5] == 1, v[6], v[7], v[8], v[4], sharp);
			// Several parameter sets can spell the same name; only the best-ranked one is kept.
			if (seen.add(name)) {
				parameters.add(v);
				names.add(name);
				if (names.size() == MAX_PROPOSALS) {
					break;
				}
			}
		}
		// The lists are replaced, not cleared, so a list taken from an earlier call keeps the old
		// results.
		proposalParameters = parameters;
		proposalList = names;
	}

	private static class Proposal {
		final int[] values;
		final int score;

		Proposal(int[] values, int score) {
			this.values = values;
			this.score = score;
		}
	}

	private void propose(List<Proposal> proposals, int notes, int tonic, int bass) {
		for (int type = 0; type < ChordDatabase.length(); type++) {
			for (int alteration = 0; alteration <= 3; alteration++) {
				// plusMinus and add vary only when there is an alteration.
				for (int plusMinus = 0; plusMinus <= (alteration == 0 ? 0 : 2); plusMinus++) {
					for (int add = 0; add <= (alteration == 0 ? 0 : 1); add++) {
						for (int add5 = 0; add5 <= 2; add5++) {
							for (int add9 = 0; add9 <= 2; add9++) {
								for (int add11 = 0; add11 <= 2; add11++) {
									int[] masks = ChordCreatorUtil.chordMasks(type, alteration, plusMinus, add == 1,
											add5, add9, add11);
									int required = ChordCreatorUtil.rotate(masks[0], tonic);
									int allowed = ChordCreatorUtil.rotate(masks[1], tonic);
									// The bass note is exempt, so a bass outside the chord still
									// matches.
									if ((notes & ~allowed & ~(1 << bass)) != 0) {
										continue; // a sounding note outside the chord
									}
									int missing = Integer.bitCount(required & ~notes);
									// At most one required chord note may be absent.
									if (missing > 1) {
										continue;
									}
									int extras = (alteration > 0 ? 1 : 0) + (plusMinus > 0 ? 1 : 0) + add
											+ (add5 > 0 ? 1 : 0) + (add9 > 0 ? 1 : 0) + (add11 > 0 ? 1 : 0);
									// E.g. nothing missing, no extras, one allowed note unplayed,
									// root in the bass, type 0: 100 - 2 + 10 = 108.
									int score = 100 - 30 * missing - 12 * extras
											- 2 * Integer.bitCount(allowed & ~notes)
											+ (bass == tonic ? 10 : 0) - type / 4;
									proposals.add(new Proposal(new int[] { tonic, type, alteration, plusMinus, bass,
											add, add5, add9, add11 }, score));
								}
							}
						}
					}
				}
			}
		}
	}
}

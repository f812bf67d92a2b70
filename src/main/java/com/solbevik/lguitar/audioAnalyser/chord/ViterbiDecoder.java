package com.solbevik.lguitar.audioAnalyser.chord;

/**
 * Online chord decoder: a hidden Markov model over 12 roots x 5 chord types (major, minor,
 * diminished, augmented, suspended) plus one "no chord" state, with the chroma model of
 * {@link ProbTables}. Each frame runs one Viterbi step (the best chord now) and one forward step
 * (how likely that chord is given everything heard so far).
 */
public class ViterbiDecoder {

	public static final int TYPES = 5;
	/**
	 * NO_CHORD = 60 and STATES = 61, so chord states are 0..59 (type * 12 + root).
	 */
	public static final int NO_CHORD = TYPES * 12;
	public static final int STATES = NO_CHORD + 1;

	/** Probability of staying on the same chord from one frame to the next. */
	static final double STAY = 0.9;
	/** Prior of the no-chord state; the chord types share the rest by chordTypeProbs. */
	static final double NO_CHORD_PRIOR = 0.1;
	/** A chroma bin below this share of the frame's total counts as zero. */
	static final float ZERO_SHARE = 0.02f;
	/** Smallest spread used for the non-zero chroma likelihood. */
	static final float MIN_SPREAD = 0.03f;

	private final double[] logPrior = new double[STATES];
	private final double[] delta = new double[STATES];
	private final double[] forward = new double[STATES];
	private final double[] emission = new double[STATES];
	private int bestState = NO_CHORD;
	private boolean started = false;

	public ViterbiDecoder() {
		for (int s = 0; s < NO_CHORD; s++) {
			// Each chord state gets 0.9 * share of its type / 12. The 60 states together hold 0.9
			// when chordTypeProbs sums to 1.
			logPrior[s] = Math.log((1 - NO_CHORD_PRIOR) * ProbTables.chordTypeProbs[s / 12] / 12);
		}
		logPrior[NO_CHORD] = Math.log(NO_CHORD_PRIOR);
	}

	/** State of a chord: type * 12 + root (C = 0); NO_CHORD for none. */
	public int getBestState() {
		return bestState;
	}

	/** Posterior probability (0..1) of a state after the last frame. */
	public float getProbability(int state) {
		return started ? (float) forward[state] : 0;
	}

	/** Takes one frame: bass and treble chroma, 12 bins each, C = 0. */
	public void viterbi(float[] bass12, float[] treble12) {
		computeEmission(bass12, treble12);
		// log 0.9 ≈ -0.105 and log 0.1 ≈ -2.303.
		double stay = Math.log(STAY), change = Math.log(1 - STAY);
		if (!started) {
			for (int s = 0; s < STATES; s++) {
				delta[s] = logPrior[s] + emission[s];
				// On the first frame the forward distribution starts at the prior itself.
				forward[s] = Math.exp(logPrior[s]);
			}
		} else {
			// best predecessor of any state other than itself is the overall best one (or the second)
			int first = 0, second = -1;
			// first starts at 0, so the scan begins at 1; second ends as the runner-up.
			for (int s = 1; s < STATES; s++) {
				if (delta[s] > delta[first]) {
					second = first;
					first = s;
				} else if (second < 0 || delta[s] > delta[second]) {
					second = s;
				}
			}
			// This is a fresh array, so every state reads last frame's scores and never one
			// already updated this frame.
			double[] next = new double[STATES];
			for (int s = 0; s < STATES; s++) {
				// Leaving some state r for s costs change + logPrior[s]. The best r other than s
				// is the top state, or the runner-up when s is the top.
				double fromOther = delta[s == first ? second : first] + change + logPrior[s];
				next[s] = Math.max(delta[s] + stay, fromOther) + emission[s];
			}
			System.arraycopy(next, 0, delta, 0, STATES);
			for (int s = 0; s < STATES; s++) {
				// Prediction: the chord stays with probability 0.9; otherwise the next one is
				// drawn from the prior.
				forward[s] = STAY * forward[s] + (1 - STAY) * Math.exp(logPrior[s]);
			}
		}
		// forward step: predicted distribution times emission, normalised
		double maxEmission = Double.NEGATIVE_INFINITY;
		for (int s = 0; s < STATES; s++) {
			maxEmission = Math.max(maxEmission, emission[s]);
		}
		double sum = 0;
		for (int s = 0; s < STATES; s++) {
			// Shifting by the largest emission keeps the biggest factor at 1, so the products
			// cannot all underflow to 0. Normalising cancels the shift.
			forward[s] *= Math.exp(emission[s] - maxEmission);
			sum += forward[s];
		}
		bestState = 0;
		double maxDelta = delta[0];
		for (int s = 0; s < STATES; s++) {
			// sum > 0: the state with the largest emission keeps its positive predicted mass.
			forward[s] /= sum;
			if (delta[s] > maxDelta) {
				maxDelta = delta[s];
				bestState = s;
			}
		}
		for (int s = 0; s < STATES; s++) {
			delta[s] -= maxDelta; // keeps the scores bounded
		}
		started = true;
	}

	private void computeEmission(float[] bass12, float[] treble12) {
		float total = 0, bassTotal = 0;
		for (int k = 0; k < 12; k++) {
			// Negative bins count as 0 in both totals.
			total += Math.max(0, treble12[k]);
			bassTotal += Math.max(0, bass12[k]);
		}
		for (int s = 0; s < STATES; s++) {
			// NO_CHORD uses table row TYPES with root 0.
			int type = s == NO_CHORD ? TYPES : s / 12;
			int root = s == NO_CHORD ? 0 : s % 12;
			double e = 0;
			for (int k = 0; k < 12; k++) {
				// Interval of bin k above the root; e.g. root 9 (A) and k = 1 (C#) give 4.
				int rel = (k - root + 12) % 12;
				// When the treble is silent, every bin has share 0 and so scores as absent.
				float share = total > 0 ? Math.max(0, treble12[k]) / total : 0;
				// chordZeroTable holds percentages.
				double zero = ProbTables.chordZeroTable[type][rel] / 100.0;
				if (share < ZERO_SHARE) {
					e += Math.log(zero);
				} else {
					float[] g = ProbTables.chordGaussTable[type][rel];
					double spread = Math.max(MIN_SPREAD, g[2]);
					double z = (share - g[1]) / spread;
					// log of (1 - zero) times a normal density with mean g[1] and spread g[2],
					// with the spread floored at 0.03.
					e += Math.log(1 - zero) - 0.5 * z * z - Math.log(spread * Math.sqrt(2 * Math.PI));
				}
			}
			// the bass note is most likely the root
			if (bassTotal > 0) {
				// NO_CHORD takes a flat 1/12 bass share.
				float bassShare = s == NO_CHORD ? 1f / 12 : Math.max(0, bass12[root]) / bassTotal;
				// The 0.1 keeps the log finite when the root bin is empty: log 0.1 ≈ -2.30,
				// against log 1.1 ≈ 0.095 for a bass entirely on the root.
				e += Math.log(0.1 + bassShare);
			}
			emission[s] = e;
		}
	}
}

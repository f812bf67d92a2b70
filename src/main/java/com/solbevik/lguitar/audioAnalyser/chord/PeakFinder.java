/*
 * Turns one magnitude spectrum into two 12-bin pitch-class rows. getChromas hands the spectrum to
 * findPeaks, which finds interpolated local maxima and lowers each one by its surrounding minima.
 * prunePeaks then sorts these peaks strongest first, drops faint ones and near-duplicates, and
 * keeps at most 50. getChromas maps each remaining peak to semitones from 440 Hz and adds its
 * weighted magnitude to a low or high octave row.
 */
package com.solbevik.lguitar.audioAnalyser.chord;

import java.util.ArrayList;
import java.util.Collections;

public class PeakFinder {

    float sampleRate;

    public PeakFinder(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    private static float toleranceWeight(float alpha) {
        float tolerance = 0.25f, activation = 1 / tolerance;
        // alpha is the distance from the nearest semitone. The weight is 1 up to 0.25, then falls
        // linearly: 0.375 gives 2 - 1.5 = 0.5, and 0.5 gives 0.
        return Math.abs(alpha) > tolerance ? 2 - Math.abs(alpha) * activation : 1;
    }

    // parabolic interpolation of a peak from its bin and the two neighboring bins
    private static Peak interpolatePeak(float alpha, float beta, float gamma, float peakbin) {
        float tmpp, tmpumb, tmpden, tmpswing = 0;

        // Fits a parabola through the three bins. tmpp is the vertex offset from peakbin, and
        // tmpumb is the parabola's height there. A zero denominator falls back to the centre bin.
        tmpswing = (gamma - alpha) * .5f;
        tmpden = (gamma + alpha) * .5f - beta;
        if (tmpden != 0) {
            tmpp = -.5f * tmpswing / tmpden;
        } else {
            tmpp = 0;
        }

        tmpumb = tmpswing * tmpp + tmpden * tmpp * tmpp + beta;

        return new Peak(peakbin + tmpp, tmpumb);
    }

    private static ArrayList findPeaks(float fftMag[]) {
        int length = fftMag.length;
        Peak lastPeak = null;
        ArrayList real_Peaks = new ArrayList(100);
        int indice = 0;
        // smallest magnitude seen since the last peak, and the one seen before that peak
        float minAfter = -1, minBefore = -1;
        float tmp_theMag;
        for (int i = 0; i < length; i++) {
            tmp_theMag = fftMag[i];

            // local maximum compared with the immediately previous and next neighbors
            if (i > 0 && i < length - 1
                    && fftMag[i] > fftMag[i - 1]
                    && fftMag[i] > fftMag[i + 1]) {
                Peak tmp_Peak = interpolatePeak(fftMag[i - 1], fftMag[i], fftMag[i + 1], i);
                real_Peaks.add(tmp_Peak);

                // lower the previous peak by the mean of the minima on both of its sides
                if (indice > 0) {
                    // This runs one peak late, because a peak's following minimum is only final
                    // once the next peak appears.
                    lastPeak.magnitude = (float) (lastPeak.magnitude - 0.5 * (minAfter + minBefore));
                }
                indice++;
                lastPeak = tmp_Peak;
                minBefore = minAfter;
                minAfter = -1;
            } else if (minAfter < 0) {
                minAfter = tmp_theMag;
            } else if (fftMag[i] < minAfter) {
                minAfter = tmp_theMag;
            }
        }

        if (indice > 0) {
            // The last peak still needs its adjustment, using the minimum of the samples after it.
            lastPeak.magnitude = (float) (lastPeak.magnitude - (minAfter + minBefore) * 0.5);
        }
        return real_Peaks;
    }

    // keeps at most 50 of the strongest peaks, dropping weaker ones within 1/30 octave of a stronger one
    private static void prunePeaks(ArrayList peaks) {
        float anchorRatio = 0.03333333507180214f;
        // This is about 1.023. Peaks whose positions differ by less than this factor count as one
        // frequency.
        anchorRatio = (float) Math.pow(2., anchorRatio);

        int count = peaks.size();

        Collections.sort(peaks);

        Peak[] sortedPeaks = new Peak[count];
        boolean[] isGone = new boolean[count];
        sortedPeaks = (Peak[]) peaks.toArray(sortedPeaks);

        int endPeaks = count;
        float noiseFloor = .000000f;
        if (sortedPeaks.length > 0) {
            // Index 0 is the strongest peak. The first peak under 0.2% of it ends the usable range
            // at endPeaks.
            noiseFloor = sortedPeaks[0].magnitude * .002f;
        }
        int i = 0;
        for (i = 0; i < count; i++) {
            if (sortedPeaks[i].magnitude < noiseFloor) {
                endPeaks = i;
                break;
            }
        }

        int j = 0;
        int peakCount = 0;

        for (i = 0; i < endPeaks; i++) {
            if (isGone[i]) {
                continue;
            }
            for (j = i + 1; j < endPeaks; j++) {
                if (isGone[j]) {
                    continue;
                }
                // Drops the weaker peak j when its position lies within one anchorRatio factor of
                // the stronger peak i, either above or below.
                if ((sortedPeaks[j].position < (sortedPeaks[i].position * anchorRatio))
                        && (sortedPeaks[j].position * anchorRatio > sortedPeaks[i].position)) {
                    isGone[j] = true;
                }
            }
            peakCount++;
            if (peakCount == 50) {
                break;
            }
        }

        peaks.clear();
        peaks.ensureCapacity(peakCount);

        // Copies back the survivors in descending order, stopping at peakCount so that peaks left
        // unchecked after the 50-peak break are not kept.
        for (i = 0, j = 0; i < count; i++) {
            if (isGone[i]) {
                continue;
            } else {
                peaks.add(sortedPeaks[i]);
                j++;
                if (j == peakCount) {
                    break;
                }
            }
        }
    }

    public float[][] getChromas(float floats[]) {
        float[][] chroma = new float[2][12];
        float thePeak;

        // The input is taken as half an FFT frame. Bin times sampleRate / fftLen gives Hz, and
        // dividing by 440 gives a ratio to A440.
        int fftLen = 2 * floats.length;
        float frequencyConversion = sampleRate / fftLen / 440.0f;

        float fracMIDI;
        int octave = 0;
        int powerIdx = 0;

        // 12 / ln 2 turns the natural log of that ratio into semitones. At 44100 Hz with 2048
        // inputs, bin 40.87 gives ratio 1 and fracMIDI 0.
        float conversionConstant = 12 / (float) Math.log(2);

        ArrayList peaks = findPeaks(floats);
        prunePeaks(peaks);
        for (int n = 0; n < peaks.size(); n++) {
            thePeak = frequencyConversion * ((Peak) peaks.get(n)).position;
            fracMIDI = (float) Math.log(thePeak);
            fracMIDI = conversionConstant * fracMIDI;

            // semitones relative to A440 select the octave band
            if (fracMIDI >= -40 && fracMIDI < -16) {
                // Roughly 44–175 Hz goes to row 0 and 175–698 Hz to row 1. Peaks outside both
                // ranges are skipped.
                octave = 0;
            } else if (fracMIDI >= -16 && fracMIDI < 8) {
                octave = 1;
            } else {
                continue;
            }
            // Adding 57 keeps the index non-negative for negative remainders. fracMIDI 0 gives 57
            // % 12 = 9 (A), and -9 gives 48 % 12 = 0 (C).
            powerIdx = 57 + (Math.round(fracMIDI) % 12);
            chroma[octave][powerIdx % 12] += toleranceWeight(fracMIDI - Math.round(fracMIDI)) * ((Peak) peaks.get(n)).magnitude;
        }
        return chroma;
    }
}

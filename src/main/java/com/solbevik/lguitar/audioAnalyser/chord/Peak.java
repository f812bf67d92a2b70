/*
 * Holds one spectral peak's fractional bin position and magnitude, and orders peaks so that
 * sorting puts the largest magnitude first.
 */
package com.solbevik.lguitar.audioAnalyser.chord;

public class Peak implements Comparable {

    float position = 0.0f;
    float magnitude = 0.0f;

    public Peak(float pos, float mag) {
        position = pos;
        magnitude = mag;
    }
    // default comparator for sorting in decreasing order by magnitude

    @Override
    public int compareTo(Object arg0) {
        return compareTo((Peak) arg0);
    }

    public int compareTo(Peak anotherPeak) {
        // Returns -1 when this magnitude is larger, so ascending sorts give descending magnitudes.
        return this.magnitude > anotherPeak.magnitude ? -1 : (this.magnitude == anotherPeak.magnitude ? 0 : 1);
    }

}

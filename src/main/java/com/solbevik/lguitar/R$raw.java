package com.solbevik.lguitar;

/**
 * Holds the IDs of the raw resources. Each value is unique, and values only identify resources.
 * Never persist one or compare it across builds.
 */
public final class R$raw {
    public static final int jiepaiqi1 = 2131099648;
    public static final int jiepaiqi2 = 2131099649;
    public static final int presets = 2131099650;
    public static final int rom1a = 2131099651;
}

package com.solbevik.lguitar;

/**
 * Array resource IDs with type byte 0x0b, read through Resources.
 */
public final class R$array {
    public static final int sections = 0x7f0b0000;
    public static final int pref_keyboardType_entries = 0x7f0b0001;
    public static final int pref_keyboardType_values = 0x7f0b0002;
}

package com.solbevik.lguitar;

/**
 * Holds the IDs of the XML resources. device_filter is the only entry, and its value comes from
 * the 2131034112 block, apart from the others.
 */
public final class R$xml {
    public static final int device_filter = 2131034112;

    public R$xml() {
    }
}

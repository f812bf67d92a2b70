package com.solbevik.lguitar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.solbevik.lguitar;

public final class R {
}

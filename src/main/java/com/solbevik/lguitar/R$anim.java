package com.solbevik.lguitar;

/**
 * Animation resource IDs with type byte 0x04; each int is only a lookup key for Resources.
 */
public final class R$anim {
    public static final int activity_in = 0x7f040000;
    public static final int activity_out = 0x7f040001;
    public static final int mix_enter = 0x7f040002;
    public static final int mix_exit = 0x7f040003;
    public static final int pop_enter = 0x7f040004;
    public static final int progress_round = 0x7f040005;
    public static final int rotate = 0x7f040006;
    public static final int talkicon_anmi = 0x7f040007;
}

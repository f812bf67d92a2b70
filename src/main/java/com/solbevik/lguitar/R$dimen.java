package com.solbevik.lguitar;

/**
 * Dimension resource IDs with type byte 0x08. Resolve them to sizes through Resources.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f080000;
    public static final int activity_vertical_margin = 0x7f080001;
    public static final int tan8staff_menu_text_size = 0x7f080002;
    public static final int tan8staff_small_size = 0x7f080003;
    public static final int tan8staff_little_size = 0x7f080004;
    public static final int tan8staff_leftview_size = 0x7f080005;
    public static final int tan8staff_little_dp = 0x7f080006;
    public static final int tan8staff_normal10_dp = 0x7f080007;
    public static final int tan8staff_normal20_dp = 0x7f080008;
    public static final int tan8staff_normal30_dp = 0x7f080009;
    public static final int tan8staff_normal40_dp = 0x7f08000a;
    public static final int tan8staff_item_height = 0x7f08000b;
    public static final int tan8staff_image_width = 0x7f08000c;
    public static final int tan8staff_image_height = 0x7f08000d;
    public static final int knobsize = 0x7f08000e;
    public static final int scrollstripheight = 0x7f08000f;
    public static final int item_list_size = 0x7f080010;
    /**
     * The number in names such as _40px is part of the name only. The size comes from the
     * resource, and _30px (0x17) follows _24px in ID order.
     */
    public static final int _40px = 0x7f080011;
    public static final int _38px = 0x7f080012;
    public static final int _36px = 0x7f080013;
    public static final int _34px = 0x7f080014;
    public static final int _26px = 0x7f080015;
    public static final int _24px = 0x7f080016;
    public static final int _30px = 0x7f080017;
    public static final int fragment_music_title = 0x7f080018;
}

package com.solbevik.lguitar;

/**
 * Color resource IDs with type byte 0x07. The tan8staff entries start at black = 0, white = 1 and
 * transpant = 2, so numeric order differs from listing order.
 */
public final class R$color {
    public static final int tan8staff_transpant = 0x7f070002;
    public static final int tan8staff_white = 0x7f070001;
    public static final int tan8staff_black = 0x7f070000;
    public static final int tan8staff_rounded_container_border = 0x7f070003;
    public static final int tan8staff_search_background = 0x7f070004;
    public static final int tan8staff_gray = 0x7f070005;
    public static final int tan8staff_firebrik = 0x7f070006;
    public static final int tan8staff_text_yellow = 0x7f070007;
    public static final int tan8staff_view_background = 0x7f070008;
    public static final int line_blue = 0x7f070009;
    public static final int grade_red = 0x7f07000a;
    public static final int white = 0x7f07000b;
    public static final int music_while = 0x7f07000c;
    public static final int black = 0x7f07000d;
    public static final int music_black = 0x7f07000e;
    public static final int font_col = 0x7f07000f;
    public static final int bg_black = 0x7f070010;
    public static final int select_blue = 0x7f070011;
    public static final int bg_item_blue = 0x7f070012;
    public static final int bg_main_button = 0x7f070013;
    /**
     * gray1 is entry 0x15 and little_gray is 0x14. The listing swaps them, so lookups must use the
     * names.
     */
    public static final int gray1 = 0x7f070015;
    public static final int little_gray = 0x7f070014;
    public static final int little_blue = 0x7f070016;
    public static final int transparent_blue = 0x7f070017;
    public static final int transparent_black = 0x7f070018;
    public static final int little_gay = 0x7f070019;
    public static final int col_connect_red = 0x7f07001a;
    public static final int col_connect_greed = 0x7f07001b;
    public static final int main_red = 0x7f07001c;
    public static final int light_gray = 0x7f07001d;
    public static final int bg_tiem_category = 0x7f07001e;
    public static final int tab_checked_false = 0x7f07001f;
    public static final int col_little_blue = 0x7f070020;
    public static final int bg_category_left = 0x7f070021;
    public static final int bg_category_right = 0x7f070022;
    public static final int bg_category_right_topic = 0x7f070023;
    public static final int bg_Search_title = 0x7f070024;
    public static final int gray = 0x7f070025;
}

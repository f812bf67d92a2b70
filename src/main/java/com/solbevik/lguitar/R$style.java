package com.solbevik.lguitar;

/**
 * Style IDs start at 2131361792. The list is sorted by name, so listenChord (2131361794) appears
 * last but falls between AppTheme and CustomDialog in the numbering.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131361792;
    public static final int AppTheme = 2131361793;
    public static final int CustomDialog = 2131361795;
    public static final int CustomProgressDialog = 2131361796;
    public static final int LightThemeSelector = 2131361797;
    public static final int Theme_Transparent = 2131361798;
    public static final int listenChord = 2131361794;

    public R$style() {
    }
}

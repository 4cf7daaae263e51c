/*
 * Copies two style resource ids from the module's R class into named constants, one for an
 * animation and one for a theme.
 */
package com.netease.lookabroad.appcommon;

/** Styles of the common app layer. */
public final class StyleIds {
    private StyleIds() {}

    public static final int tipDialogAnimation = com.netease.lookabroad.appcommon.R.style.ac_TipDialogAnimation;
    public static final int tipDialogTheme = com.netease.lookabroad.appcommon.R.style.ac_TipDialogTheme;
}

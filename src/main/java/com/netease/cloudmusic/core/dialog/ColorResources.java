/*
 * Holds three fixed integer color constants as static fields; the class carries no state.
 */
package com.netease.cloudmusic.core.dialog;

public final class ColorResources {
    public static final int colorPrimary = 2131099719;
    public static final int colorSecondary = 2131099726;
    public static final int colorAccent = 2131100315;
}

/*
 * Gives each startlive_ colour resource a name without the prefix. Each constant is a resource id,
 * not a colour value, so it must be resolved through a Context or Resources before painting. Note
 * that background and colorBackground point to two different resources, startlive_background and
 * startlive_colorBackground.
 */
package com.netease.cloudmusic.live.startlive;

/** Colours of the start-live and anchor screens. */
public final class ColorIds {
    private ColorIds() {}

    public static final int background = R.color.startlive_background;
    public static final int colorArtistDefault = R.color.startlive_colorArtistDefault;
    public static final int colorBackground = R.color.startlive_colorBackground;
    public static final int colorGradientEnd = R.color.startlive_colorGradientEnd;
    public static final int colorGradientStart = R.color.startlive_colorGradientStart;
    public static final int colorHighlight = R.color.startlive_colorHighlight;
    public static final int colorStroke = R.color.startlive_colorStroke;
    public static final int colorTitleDefault = R.color.startlive_colorTitleDefault;
    public static final int dividerColor = R.color.startlive_dividerColor;
    public static final int playBarBackground = R.color.startlive_playBarBackground;
    public static final int progressLine = R.color.startlive_progressLine;
    public static final int progressPanelBackground = R.color.startlive_progressPanelBackground;
    public static final int qualityText = R.color.startlive_qualityText;
}

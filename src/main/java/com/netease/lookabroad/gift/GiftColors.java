/*
 * Re-exports colour resource ids of the gift module's R under this class's own constant names, one
 * constant per colour.
 */
package com.netease.lookabroad.gift;

/**
 * Colour resources of the gift panel.
 */
public final class GiftColors {
    /**
     * DEFAULT_START, DEFAULT_END and STROKE map to the tag start, end and stroke colours.
     */
    public static final int DEFAULT_START = R.color.gift_tag_start;
    public static final int DEFAULT_END = R.color.gift_tag_end;
    public static final int STROKE = R.color.gift_tag_stroke;
    public static final int gift_text_primary = R.color.gift_text_primary;
    public static final int gift_text_secondary = R.color.gift_text_secondary;
    public static final int turntableButtonText = R.color.gift_turntable_button_text;
}

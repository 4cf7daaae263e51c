/*
 * Collects the room's colour resource ids in one class. Each field holds an id read through this
 * package's R.color, which inherits the app's colour fields, so each name resolves to the app
 * resource on its right. Several pairs of names hold the same id, so changing that one resource
 * changes every name that points at it.
 */
package com.netease.cloudmusic.live.demo;

/** Colours of the room. */
public final class ColorRes2 {
    private ColorRes2() {}

    /**
     * The follow button's colours; most names here map to a resource with the live_ prefix and a
     * snake-case form of the field name.
     */
    public static final int FOLLOW_BACKGROUND = R.color.live_follow_background;
    public static final int FOLLOW_TINT = R.color.live_follow_tint;
    public static final int MIC_BG = R.color.live_mic_bg;
    public static final int attachmentText = R.color.live_attachment_text;
    public static final int button_main = R.color.live_button_main;
    public static final int button_stroke = R.color.live_button_stroke;
    public static final int colorFactor = R.color.live_color_factor;
    public static final int colorPrimary = R.color.live_color_primary;
    public static final int divider = R.color.live_divider;
    /**
     * One of two ids here that come from a resource without the live_ prefix; panelBackground is
     * the other.
     */
    public static final int divider_background = R.color.divider_background;
    public static final int enter_live_text = R.color.live_enter_live_text;
    public static final int footerBackground = R.color.live_footer_background;
    public static final int giftBannerHighlight = R.color.live_gift_banner_highlight;
    /**
     * gradientEnd and gradient_end share one resource, as do gradientStart and gradient_start, so
     * changing live_gradient_end or live_gradient_start changes both names.
     */
    public static final int gradientEnd = R.color.live_gradient_end;
    public static final int gradientStart = R.color.live_gradient_start;
    public static final int gradient_end = R.color.live_gradient_end;
    public static final int gradient_start = R.color.live_gradient_start;
    public static final int guideBackground = R.color.live_guide_background;
    public static final int input_background = R.color.live_input_background;
    public static final int liveDot = R.color.live_dot;
    /**
     * Four lottery colours, for name, prize, tag and text, each with its own resource.
     */
    public static final int lotteryNameColor = R.color.live_lottery_name_color;
    public static final int lotteryPrizeColor = R.color.live_lottery_prize_color;
    public static final int lotteryTagColor = R.color.live_lottery_tag_color;
    public static final int lotteryTextColor = R.color.live_lottery_text_color;
    public static final int mic_user_background = R.color.live_mic_user_background;
    /**
     * Reads R.color.panelBackground, the other unprefixed resource name, so it does not follow the
     * live_ naming of its neighbours.
     */
    public static final int panelBackground = R.color.panelBackground;
    public static final int panelBorder = R.color.live_panel_border;
    public static final int prize_wheel_guide = R.color.live_prize_wheel_guide;
    public static final int prize_wheel_result = R.color.live_prize_wheel_result;
    /**
     * The stateN groups run from 1 to 6, each with its own OuterLeft and OuterRight resource;
     * states 2 to 6 also add Left and Right.
     */
    public static final int state1OuterLeft = R.color.live_state1_outer_left;
    public static final int state1OuterRight = R.color.live_state1_outer_right;
    public static final int state2Left = R.color.live_state2_left;
    public static final int state2OuterLeft = R.color.live_state2_outer_left;
    public static final int state2OuterRight = R.color.live_state2_outer_right;
    public static final int state2Right = R.color.live_state2_right;
    public static final int state3Left = R.color.live_state3_left;
    public static final int state3OuterLeft = R.color.live_state3_outer_left;
    public static final int state3OuterRight = R.color.live_state3_outer_right;
    public static final int state3Right = R.color.live_state3_right;
    public static final int state4Left = R.color.live_state4_left;
    public static final int state4OuterLeft = R.color.live_state4_outer_left;
    public static final int state4OuterRight = R.color.live_state4_outer_right;
    public static final int state4Right = R.color.live_state4_right;
    public static final int state5Left = R.color.live_state5_left;
    public static final int state5OuterLeft = R.color.live_state5_outer_left;
    public static final int state5OuterRight = R.color.live_state5_outer_right;
    public static final int state5Right = R.color.live_state5_right;
    public static final int state6Left = R.color.live_state6_left;
    public static final int state6OuterLeft = R.color.live_state6_outer_left;
    public static final int state6OuterRight = R.color.live_state6_outer_right;
    public static final int state6Right = R.color.live_state6_right;
    public static final int tagBackground = R.color.live_tag_background;
    public static final int title_background = R.color.live_title_background;
    public static final int toastBackground = R.color.live_toast_background;
    /**
     * Each tab colour has two names that share one id: tabIndicator and tabIndicatorColor,
     * tabTextNormal and tabTextColor, tabTextSelected and tabTextSelectedColor.
     */
    public static final int tabIndicator = R.color.live_tab_indicator;
    public static final int tabIndicatorColor = R.color.live_tab_indicator;
    public static final int tabTextNormal = R.color.live_tab_text;
    public static final int tabTextColor = R.color.live_tab_text;
    public static final int tabTextSelected = R.color.live_tab_text_selected;
    public static final int tabTextSelectedColor = R.color.live_tab_text_selected;
}

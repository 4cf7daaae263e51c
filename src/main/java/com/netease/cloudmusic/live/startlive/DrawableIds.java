/*
 * Names the startlive_ drawables for code. Each constant is a resource id to pass to
 * setImageResource or a resource lookup, not a Drawable. Most names drop the prefix, and the
 * resource name is the lower-cased rest, so checkedIcon maps to startlive_checkedicon.
 * def_play_icon and the two ic_ names keep their resource spelling after the prefix.
 */
package com.netease.cloudmusic.live.startlive;

/** Drawables of the start-live and anchor screens. */
public final class DrawableIds {
    private DrawableIds() {}

    /**
     * ICON is upper-case only here; its resource is startlive_icon.
     */
    public static final int ICON = R.drawable.startlive_icon;
    public static final int checkedIcon = R.drawable.startlive_checkedicon;
    public static final int def_play_icon = R.drawable.startlive_def_play_icon;
    public static final int endIcon = R.drawable.startlive_endicon;
    public static final int ic_pause_white_24dp = R.drawable.startlive_ic_pause_white_24dp;
    public static final int ic_play_circle_outline_white_24dp = R.drawable.startlive_ic_play_circle_outline_white_24dp;
    public static final int iconAdd = R.drawable.startlive_iconadd;
    public static final int iconAdded = R.drawable.startlive_iconadded;
    public static final int iconItemAction = R.drawable.startlive_iconitemaction;
    /**
     * Label backgrounds exist for one, two, three, six and seven only. The constants are not in
     * numeric order.
     */
    public static final int labelOneBackground = R.drawable.startlive_labelonebackground;
    public static final int labelSevenBackground = R.drawable.startlive_labelsevenbackground;
    public static final int labelSixBackground = R.drawable.startlive_labelsixbackground;
    public static final int labelThreeBackground = R.drawable.startlive_labelthreebackground;
    public static final int labelTwoBackground = R.drawable.startlive_labeltwobackground;
    /**
     * The quality icons, lossless, losslessValue, low, medium and none, each come as a pair: a
     * plain form and a Selected form.
     */
    public static final int lossless = R.drawable.startlive_lossless;
    public static final int losslessSelected = R.drawable.startlive_losslessselected;
    public static final int losslessValue = R.drawable.startlive_losslessvalue;
    public static final int losslessValueSelected = R.drawable.startlive_losslessvalueselected;
    public static final int low = R.drawable.startlive_low;
    public static final int lowSelected = R.drawable.startlive_lowselected;
    public static final int medium = R.drawable.startlive_medium;
    public static final int mediumSelected = R.drawable.startlive_mediumselected;
    public static final int micOffIcon = R.drawable.startlive_micofficon;
    public static final int micOnIcon = R.drawable.startlive_miconicon;
    public static final int none = R.drawable.startlive_none;
    public static final int noneSelected = R.drawable.startlive_noneselected;
    public static final int panelBackground = R.drawable.startlive_panelbackground;
    /**
     * pauseIcon and playIcon are resources apart from ic_pause_white_24dp and
     * ic_play_circle_outline_white_24dp above.
     */
    public static final int pauseIcon = R.drawable.startlive_pauseicon;
    public static final int playIcon = R.drawable.startlive_playicon;
    public static final int roomSelected = R.drawable.startlive_roomselected;
    public static final int secondIcon = R.drawable.startlive_secondicon;
    /**
     * Tab backgrounds exist for one to four; ViewIds has a tabFive view id but there is no fifth
     * background here.
     */
    public static final int tabFourBackground = R.drawable.startlive_tabfourbackground;
    public static final int tabIcon = R.drawable.startlive_tabicon;
    public static final int tabOneBackground = R.drawable.startlive_tabonebackground;
    public static final int tabThreeBackground = R.drawable.startlive_tabthreebackground;
    public static final int tabTwoBackground = R.drawable.startlive_tabtwobackground;
    public static final int thirdIcon = R.drawable.startlive_thirdicon;
    public static final int uncheckedIcon = R.drawable.startlive_uncheckedicon;
}

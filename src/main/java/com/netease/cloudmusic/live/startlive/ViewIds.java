/*
 * Gives view ids of the start-live and anchor layouts to code that calls findViewById. Every
 * constant except playIcon carries the name of its id, so searching the layout XML for that name
 * finds the view.
 */
package com.netease.cloudmusic.live.startlive;

/** View ids of the start-live and anchor layouts, under the names the code uses; playIcon is the add button of a song row, whose id is actionButton. */
public final class ViewIds {
    private ViewIds() {}

    public static final int actionButton = R.id.actionButton;
    public static final int back = R.id.back;
    public static final int bgmButton = R.id.bgmButton;
    public static final int clearAllButton = R.id.clearAllButton;
    public static final int close = R.id.close;
    public static final int create_btn = R.id.create_btn;
    public static final int divider = R.id.divider;
    public static final int divider_1 = R.id.divider_1;
    public static final int divider_2 = R.id.divider_2;
    public static final int duration_label = R.id.duration_label;
    public static final int duration_wrapper = R.id.duration_wrapper;
    /**
     * The end-screen stats use three label ids and three space ids, first to third, plus a start
     * and an end divider.
     */
    public static final int endStatLabelFirst = R.id.endStatLabelFirst;
    public static final int endStatLabelSecond = R.id.endStatLabelSecond;
    public static final int endStatLabelThird = R.id.endStatLabelThird;
    public static final int endStatSpaceFirst = R.id.endStatSpaceFirst;
    public static final int endStatSpaceSecond = R.id.endStatSpaceSecond;
    public static final int endStatSpaceThird = R.id.endStatSpaceThird;
    public static final int endStatsDividerEnd = R.id.endStatsDividerEnd;
    public static final int endStatsDividerStart = R.id.endStatsDividerStart;
    public static final int endTopSpace = R.id.endTopSpace;
    public static final int indicator = R.id.indicator;
    public static final int itemLayout = R.id.itemLayout;
    /**
     * labelFour, labelFive and labelEight are view ids. DrawableIds has no label backgrounds for
     * four, five or eight.
     */
    public static final int labelEight = R.id.labelEight;
    public static final int labelFive = R.id.labelFive;
    public static final int labelFour = R.id.labelFour;
    public static final int labelText = R.id.labelText;
    public static final int loadingBar = R.id.loadingBar;
    public static final int nextButton = R.id.nextButton;
    public static final int optionsScroll = R.id.optionsScroll;
    public static final int pager = R.id.pager;
    public static final int playButton = R.id.playButton;
    public static final int playIcon = R.id.actionButton;
    public static final int progressIcon = R.id.progressIcon;
    public static final int progressSeekBar = R.id.progressSeekBar;
    public static final int progressTitle = R.id.progressTitle;
    public static final int quality_label = R.id.quality_label;
    public static final int rankList = R.id.rankList;
    public static final int recyclerView = R.id.recyclerView;
    public static final int retry = R.id.retry;
    public static final int reverbSeekBar = R.id.reverbSeekBar;
    public static final int specialToneName = R.id.specialToneName;
    public static final int switchView = R.id.switchView;
    /**
     * tabFive is the only tab view id here.
     */
    public static final int tabFive = R.id.tabFive;
    public static final int tabLayout = R.id.tabLayout;
    public static final int taskConfirmButton = R.id.taskConfirmButton;
    public static final int taskWebView = R.id.taskWebView;
    /**
     * Same value as titleText in GlobalShareViewIds, since both read the titleText id.
     */
    public static final int titleText = R.id.titleText;
    public static final int viewPager = R.id.viewPager;
    public static final int volumeSeekBar = R.id.volumeSeekBar;
}

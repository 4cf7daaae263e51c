/*
 * Names layouts by role, and the names do not follow the resource names. For example, recycler is
 * dialog_special_tone and startLiveRoot is item_music_clear. Check the right-hand side before
 * inflating. Each value is a layout resource id for an inflater or setContentView.
 */
package com.netease.cloudmusic.live.startlive;

/** Layouts of the start-live and anchor screens, under the names the code uses. */
public final class LayoutIds {
    private LayoutIds() {}

    public static final int createLive = R.layout.kl_createlive;
    public static final int endScreen = R.layout.kl_anchor_end_activity;
    public static final int liveSettings = R.layout.dialog_music_effect;
    public static final int liveStartControls = R.layout.merge_normal_header_anchor;
    public static final int musicControl = R.layout.layout_music_player_item;
    public static final int musicStatus = R.layout.layout_music_scanning_loading;
    public static final int playerPanel = R.layout.liveanchor_item_music;
    public static final int recycler = R.layout.dialog_special_tone;
    public static final int recyclerPageLayout = R.layout.fragment_music_optional;
    public static final int recyclerViewLayout = R.layout.fragment_start_live_audio_quality;
    public static final int specialTone = R.layout.item_special_tone;
    public static final int startLiveRoot = R.layout.item_music_clear;
    public static final int startLiveTitle = R.layout.item_start_live_audio_quality;
    public static final int tabPager = R.layout.dialog_sound_effect;
    public static final int tabPagerLayout = R.layout.liveanchor_music_dialog;
}

/*
 * Names the room's drawable resource ids, read through this package's R.drawable and so from the
 * app's drawables it inherits. Most fields point at a live_-prefixed resource with a matching
 * name. The bottom bar icons and the follow plus are named by slot rather than by their resource.
 * micIcon and icon_second hold the same id.
 */
package com.netease.cloudmusic.live.demo;

/** Drawables of the room. */
public final class DrawableIds {
    private DrawableIds() {}

    public static final int FOLLOW_DEFAULT = R.drawable.live_follow_plus;
    public static final int FOLLOW_HOOK = R.drawable.live_follow_hook;
    public static final int IC_MIC_RING = R.drawable.live_ic_mic_ring;
    public static final int IC_MIC_SILENT = R.drawable.live_ic_mic_silent;
    public static final int adminBadge = R.drawable.live_admin_badge;
    public static final int badgeArrow = R.drawable.live_badge_arrow;
    public static final int couponIcon = R.drawable.live_coupon_icon;
    /**
     * Ten digit images, with digitN for digit N, from 0 through 9.
     */
    public static final int digit0 = R.drawable.live_digit0;
    public static final int digit1 = R.drawable.live_digit1;
    public static final int digit2 = R.drawable.live_digit2;
    public static final int digit3 = R.drawable.live_digit3;
    public static final int digit4 = R.drawable.live_digit4;
    public static final int digit5 = R.drawable.live_digit5;
    public static final int digit6 = R.drawable.live_digit6;
    public static final int digit7 = R.drawable.live_digit7;
    public static final int digit8 = R.drawable.live_digit8;
    public static final int digit9 = R.drawable.live_digit9;
    /**
     * earBackOff and earBackOn are separate images for the two ear-back states.
     */
    public static final int earBackOff = R.drawable.live_ear_back_off;
    public static final int earBackOn = R.drawable.live_ear_back_on;
    public static final int fade_header_icon = R.drawable.live_fade_header_icon;
    public static final int frame_image = R.drawable.live_frame_image;
    public static final int giftIcon = R.drawable.live_gift_icon;
    /**
     * The first three bar slots map in order to gift, mic and more. The fourth slot has two
     * images: icon_fourth_default is live_bar_mute and icon_fourth_stage_one is live_bar_unmute.
     */
    public static final int icon_first = R.drawable.live_bar_gift;
    public static final int icon_fourth_default = R.drawable.live_bar_mute;
    public static final int icon_fourth_stage_one = R.drawable.live_bar_unmute;
    public static final int icon_second = R.drawable.live_bar_mic;
    public static final int icon_third = R.drawable.live_bar_more;
    public static final int loadingAnimation = R.drawable.live_loading_animation;
    public static final int lotteryIcon = R.drawable.live_lottery_icon;
    /**
     * Same resource as icon_second, so both names change together.
     */
    public static final int micIcon = R.drawable.live_bar_mic;
    /**
     * micMuted and micUnmuted are resources of their own, apart from the bar's mute and unmute
     * icons.
     */
    public static final int micMuted = R.drawable.live_mic_muted;
    public static final int micUnmuted = R.drawable.live_mic_unmuted;
    public static final int moreIcon = R.drawable.live_more_icon;
    public static final int noticeBadgeIcon = R.drawable.live_notice_badge_icon;
    public static final int noticeIconBackground = R.drawable.live_notice_icon_background;
    public static final int panelIcon = R.drawable.live_panel_icon;
    public static final int prizeIcon = R.drawable.live_prize_icon;
    public static final int prize_wheel_guide_arrow = R.drawable.live_prize_wheel_guide_arrow;
    /**
     * rankFirst, rankSecond and rankThird cover places one to three; rankIcon has its own
     * resource.
     */
    public static final int rankFirst = R.drawable.live_rank_first;
    public static final int rankIcon = R.drawable.live_rank_icon;
    public static final int rankSecond = R.drawable.live_rank_second;
    public static final int rankThird = R.drawable.live_rank_third;
    public static final int shareBackground = R.drawable.live_share_background;
    public static final int speakingBadge = R.drawable.live_speaking_badge;
    public static final int wheelAvatar = R.drawable.live_wheel_avatar;
    public static final int wheelDefaultIcon = R.drawable.live_wheel_default_icon;
    public static final int wheelEntryIcon = R.drawable.live_wheel_entry_icon;
    public static final int wheelIcon = R.drawable.live_wheel_icon;
    public static final int dialogBackground = R.drawable.live_dialog_background;
}

/*
 * Names the user module's drawable ids for gender and tag icons, arrows, a room-number icon and
 * live status, so callers read them from one class. Most field names are camel-case forms of the
 * snake-case resource names.
 */
package com.netease.lookabroad.user;

/**
 * Icons of the profile and private-message screens, by the names the code reads.
 */
public final class DrawableRes2 {
    private DrawableRes2() {
    }

    public static final int anim_live_status = R.drawable.anim_live_status;
    public static final int arrowDown = R.drawable.arrow_down;
    public static final int arrowUp = R.drawable.arrow_up;
    public static final int bizType = R.drawable.biz_type;
    public static final int femaleGenderIcon = R.drawable.female_gender_icon;
    public static final int femaleTagIcon = R.drawable.female_tag_icon;
    public static final int liveRoomNo = R.drawable.live_room_no;
    public static final int maleGenderIcon = R.drawable.male_gender_icon;
    public static final int maleTagIcon = R.drawable.male_tag_icon;
}

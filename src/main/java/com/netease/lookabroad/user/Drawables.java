package com.netease.lookabroad.user;

/**
 * Gender and divider drawables, by the names the code reads.
 */
public final class Drawables {
    private Drawables() {
    }

    public static final int dividerBackgroundOff = R.drawable.divider_background_off;
    public static final int dividerBackgroundOn = R.drawable.divider_background_on;
    public static final int genderFemale = R.drawable.gender_female;
    public static final int genderMale = R.drawable.gender_male;
}

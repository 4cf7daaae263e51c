package com.netease.play.gift;

/**
 * Integer string ids for the error, hint and title texts, used as they stand.
 */
public final class GiftMessages {
    public static final int errorTextId = 2131886426;

    public static final int hintTextId = 2131886456;

    public static final int titleTextId = 2131886460;
}

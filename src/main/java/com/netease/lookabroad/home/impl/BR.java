package com.netease.lookabroad.home.impl;

/** Variable ids of the home tabs' data-binding layouts. */
public class BR {
    public static final int _all = 0;
    public static final int clickHandler = 7;
    public static final int clickListener = 1;
    public static final int feedData = 2;
    public static final int feedItem = 3;
    public static final int liveState = 5;
    public static final int user = 6;
}

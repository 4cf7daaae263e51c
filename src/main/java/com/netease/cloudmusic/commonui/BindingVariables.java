package com.netease.cloudmusic.commonui;

/** Variable ids of the shared UI's data-binding layouts (image browser, toggles). */
public class BindingVariables {
    public static final int _all = 0;
    public static final int browser = 1;
    public static final int clickListener = 2;
    public static final int flag = 3;
    public static final int strategy = 4;
}

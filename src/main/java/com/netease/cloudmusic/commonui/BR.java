package com.netease.cloudmusic.commonui;

/** Variable ids of the shared UI's data-binding layouts (list rows). */
public class BR {
    public static final int _all = 0;
    public static final int checked = 1;
    public static final int visible = 2;
}

package com.netease.lookabroad.settings.impl;

/** Variable ids of the settings data-binding layouts. */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
}

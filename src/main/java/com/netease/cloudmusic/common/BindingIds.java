/*
 * Four int ids set in a static block, so they are not compile-time constants.
 */
package com.netease.cloudmusic.common;

public class BindingIds {
    public static final int CLICK;
    public static final int DATA;
    public static final int ITEM;
    public static final int VIEWMODEL;

    static {
        CLICK = 11;
        DATA = 20;
        ITEM = 30;
        VIEWMODEL = 67;
    }
}

/*
 * One fixed int set in a static block, not a compile-time constant.
 */
package com.netease.cloudmusic.common;

public final class DimenResIds {

    public static final int dimenDefault;

    static {
        dimenDefault = 2131165351;
    }
}

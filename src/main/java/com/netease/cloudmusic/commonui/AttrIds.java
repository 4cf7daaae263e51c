/*
 * Holds two int constants, each given a fixed number in the static initializer.
 */
package com.netease.cloudmusic.commonui;

public final class AttrIds {
    public final static int firstAttr;
    public final static int secondAttr;

    static {
        firstAttr = 2130772025;
        secondAttr = 2130772026;
    }
}

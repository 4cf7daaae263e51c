/*
 * Names the comment input's string ids, each read from the R.string field of the same name.
 */
package com.netease.cloudmusic.live.demo;

/** Strings of the comment input panel. */
public final class StringIds {
    private StringIds() {}

    public static final int input_hint = R.string.input_hint;
    public static final int input_hint_in_live = R.string.input_hint_in_live;
    public static final int input_send = R.string.input_send;
}

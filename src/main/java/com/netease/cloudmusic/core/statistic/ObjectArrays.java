package com.netease.cloudmusic.core.statistic;

import java.util.Arrays;

public class ObjectArrays {
    /**
     * When arg2 is empty, arg1 itself is returned rather than a copy; a null arg1 throws.
     */
    public static Object[] merge(Object[] arg1, Object[] arg2) {
        if (arg2 != null && arg2.length > 0) {
            // For example, lengths 2 and 3 give a new array of 5, with arg2 starting at index 2.
            Object[] params = Arrays.copyOf(arg1, arg1.length + arg2.length);
            System.arraycopy(arg2, 0, params, arg1.length, arg2.length);
            return params;
        } else {
            return arg1;
        }
    }
}

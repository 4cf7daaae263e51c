package com.netease.cloudmusic.core.statistic;

import java.util.Arrays;

public class ObjectArrays {
    /**
     * When second is empty, first itself is returned rather than a copy; a null first throws.
     */
    public static Object[] merge(Object[] first, Object[] second) {
        if (second != null && second.length > 0) {
            // For example, lengths 2 and 3 give a new array of 5, with second starting at index 2.
            Object[] params = Arrays.copyOf(first, first.length + second.length);
            System.arraycopy(second, 0, params, first.length, second.length);
            return params;
        } else {
            return first;
        }
    }
}

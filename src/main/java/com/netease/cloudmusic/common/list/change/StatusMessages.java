/*
 * Static helper mapping a LoadResult to a status string.
 */
package com.netease.cloudmusic.common.list.change;

public final class StatusMessages {

    public static String describe(LoadResult result) {
        return "";
    }

}

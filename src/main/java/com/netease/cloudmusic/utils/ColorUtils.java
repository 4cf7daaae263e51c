package com.netease.cloudmusic.utils;

import android.graphics.Color;

/**
 * Color helpers.
 */
public class ColorUtils {
    /**
     * The color a status bar shows over a bar of this color: ten percent darker, same alpha.
     */
    public static int adjust(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.9f),
                (int) (Color.green(color) * 0.9f), (int) (Color.blue(color) * 0.9f));
    }
}

/*
 * Maps an avatar's pixel size to a pixel dimension by converting to dp and choosing a bucket.
 */
package com.netease.lookabroad.appcommon.ui.avatar;

import android.util.DisplayMetrics;

public final class AvatarSizes {

    public static final int getDimensionPx(AvatarImage image) {
        return computeDimension(image);
    }

    private static final int computeDimension(AvatarImage image) {

        DisplayMetrics dm = image.getResources().getDisplayMetrics();
        float dpSize = image.getSize() / dm.density;
        int intSize = (int) dpSize;
        float target;
        // Up to 30 dp gives 12, up to 42 gives 15, up to 60 gives 20, else 26; example: 120 px at
        // density 3 is 40 dp, so 15 × 3 = 45.
        if (intSize <= 30) {
            target = 12.0f;
        } else if (intSize <= 42) {
            target = 15.0f;
        } else if (intSize <= 60) {
            target = 20.0f;
        } else {
            target = 26.0f;
        }
        target = target * kotlin.math.MathKt.roundToInt(dm.density);
        return (int) target;
    }
}

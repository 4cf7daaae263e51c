/*
 * Tints through DrawableCompat after mutate, so other drawables loaded from the same resource keep
 * their colours; callers must use the returned drawable, and a null drawable gives null.
 */
package com.netease.cloudmusic.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables.
 */
public class DrawableTintUtils {

    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return tint(drawable, ColorStateList.valueOf(color));
    }
}

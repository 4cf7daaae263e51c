/*
 * Holds the measurements and arrow icon used to lay out a badge: five pixel sizes, obtained by
 * passing dp amounts through dipToPixels when an instance is created, and an arrow drawable loaded
 * through the application context. No setter exists, so each instance keeps these values for its
 * whole life.
 */
package com.netease.cloudmusic.live.demo.badge;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.live.demo.DrawableIds;
import com.netease.cloudmusic.utils.ViewUtilsKt;


public final class BadgeStyle {
    private int cornerRadius = ViewUtilsKt.dipToPixels(8);

    private int paddingHorizontal = ViewUtilsKt.dipToPixels(4.5f);

    private int paddingVertical = ViewUtilsKt.dipToPixels(1.5f);

    private int arrowMargin = ViewUtilsKt.dipToPixels(2.5f);

    private int textMargin = ViewUtilsKt.dipToPixels(3);

    private Drawable arrowDrawable;

    public BadgeStyle() {
        Drawable drawable;
        Drawable shared = AppCompatResources.getDrawable(AppContext.getApplication(), DrawableIds.badgeArrow);
        // Mutated copy, so setting bounds does not touch the shared drawable state
        if (shared == null || (drawable = shared.mutate()) == null) {
            // A missing resource leaves the arrow null, so callers of getArrowDrawable must handle
            // null.
            drawable = null;
        } else {
            // The bounds are fixed at 4.5 by 7.5 dp here, so the drawing size does not come from
            // the drawable's own dimensions.
            drawable.setBounds(0, 0, ViewUtilsKt.dipToPixels(4.5f), ViewUtilsKt.dipToPixels(7.5f));
        }
        this.arrowDrawable = drawable;
    }

    public final int getArrowMargin() {
        return this.arrowMargin;
    }

    public final Drawable getArrowDrawable() {
        return this.arrowDrawable;
    }

    public final int getTextMargin() {
        return this.textMargin;
    }

    public final int getCornerRadius() {
        return this.cornerRadius;
    }

    public final int getPaddingHorizontal() {
        return this.paddingHorizontal;
    }

    public final int getPaddingVertical() {
        return this.paddingVertical;
    }
}

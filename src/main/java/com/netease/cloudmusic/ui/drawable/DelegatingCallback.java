/*
 * Forwards a child drawable's invalidate, schedule and unschedule requests to the owning drawable
 * given at construction, so a child's redraws and animation frames pass through the owner's own
 * callback.
 */
package com.netease.cloudmusic.ui.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DelegatingCallback implements Drawable.Callback {
    private final Drawable drawable;
    private int alpha = 255;

    public DelegatingCallback(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        drawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        drawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        drawable.unscheduleSelf(what);
    }
}

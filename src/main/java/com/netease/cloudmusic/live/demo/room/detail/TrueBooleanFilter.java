/*
 * Matches only a Boolean whose value is true; null, false and non-Boolean extras never match.
 */
package com.netease.cloudmusic.live.demo.room.detail;

import androidx.annotation.Nullable;

import app.store.extra.StoreExtras;

public final class TrueBooleanFilter extends StoreExtras {
    @Override
    public boolean matches(@Nullable Object extras) {
        return extras instanceof Boolean && ((Boolean) extras);
    }
}

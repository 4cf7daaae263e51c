/*
 * Matches only a RoomEntryState that is a preview and not a mini player; null and any other type
 * never match.
 */
package com.netease.cloudmusic.live.demo.room.detail;

import androidx.annotation.Nullable;

import app.store.extra.StoreExtras;

public final class ActiveLiveFilter extends StoreExtras {
    @Override
    public boolean matches(@Nullable Object extras) {
        return extras instanceof RoomEntryState && ((RoomEntryState) extras).isPreview() && !((RoomEntryState) extras).isMiniPlayer();
    }
}

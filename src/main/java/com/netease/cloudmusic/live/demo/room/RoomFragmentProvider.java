/*
 * Returns the binding's host fragment and throws NullPointerException with a message when getHost
 * returns null.
 */
package com.netease.cloudmusic.live.demo.room;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class RoomFragmentProvider {

    public static Fragment provideFragment(HostBinding module) {
        return Preconditions.checkNotNull(module.getHost(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

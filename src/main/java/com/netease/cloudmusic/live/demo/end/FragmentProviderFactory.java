/*
 * Builds the RoomEndDispatcher for a fragment through the given factory, throwing a
 * NullPointerException with a message if the factory returns null.
 */
package com.netease.cloudmusic.live.demo.end;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class FragmentProviderFactory {

    public static RoomEndDispatcher provide(RoomEndDispatcherFactory instance, Fragment fragment) {
        return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Provider method that builds the gift animation queue from DynamicAnimFactory for a fragment and
 * its overlay binding. If the factory returns null, it fails with a NullPointerException carrying
 * the given message.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class DynamicAnimModule {

    public static GiftAnimQueue provideDynamicAnim(DynamicAnimFactory factory, Fragment fragment, LiveRoomOverlayBinding binding) {
        return Preconditions.checkNotNull(factory.create(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
    }
}

package com.netease.cloudmusic.live.demo.gift.dynamic;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

/**
 * Provides the gift animation queue for dependency injection.
 */
public final class DynamicAnimModule implements a_2 {

    public static GiftAnimQueue provideDynamicAnim(DynamicAnimFactory factory, Fragment fragment, LiveRoomOverlayBinding binding) {
        // Fails with this message when the factory returns null, since the provided value may not
        // be null.
        return e.a.a_2.c(factory.create(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
    }
}

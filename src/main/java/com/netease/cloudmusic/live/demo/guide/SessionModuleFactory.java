/*
 * Supplies the BottomGuideLayout that GuideFactory creates for a fragment and its overlay binding,
 * throwing a NullPointerException with the given message if creation returns null.
 */
package com.netease.cloudmusic.live.demo.guide;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class SessionModuleFactory {
  public static BottomGuideLayout provideSession(GuideFactory module, Fragment fragment, LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(module.createGuide(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}

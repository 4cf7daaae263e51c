/*
 * Supplies the LivePagerAdapter that PagerFactory.createPager makes from the fragment and overlay
 * binding, and throws a NullPointerException through Dagger's checkNotNull if that result is null.
 */
package com.netease.cloudmusic.live.demo.pager;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class RtcProvidesFactory {

  public static LivePagerAdapter provideRtc(PagerFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.createPager(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}

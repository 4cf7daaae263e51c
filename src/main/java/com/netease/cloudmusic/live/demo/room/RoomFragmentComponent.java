/*
 * Adapts a HostBinding into a RoomHost. getFragment and getUser go back to the binding on every
 * call, through RoomFragmentProvider and RoomUserProvider, and these throw when the binding
 * returns null. The Builder requires module() to be called before build().
 */
package com.netease.cloudmusic.live.demo.room;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import dagger.internal.Preconditions;

public final class RoomFragmentComponent implements RoomHost {
  private final HostBinding module;

  private RoomFragmentComponent(HostBinding moduleParam) {
    this.module = moduleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Fragment getFragment() {
    return RoomFragmentProvider.provideFragment(module);
  }

  @Override
  public LiveRoomOverlayBinding getUser() {
    return RoomUserProvider.provideUser(module);
  }

  public static final class Builder {
    private HostBinding module;

    private Builder() {
    }

    /**
     * Null is rejected here, so build() only has to check that module() was called.
     */
    public Builder module(HostBinding module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public RoomHost build() {
      Preconditions.checkBuilderRequirement(module, HostBinding.class);
      return new RoomFragmentComponent(module);
    }
  }
}

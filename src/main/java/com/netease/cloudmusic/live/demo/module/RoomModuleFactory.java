/*
 * Supplies the BottomPanelController that BottomPanelCreator creates for a fragment and its
 * overlay binding, throwing a NullPointerException with the given message if creation returns
 * null.
 */
package com.netease.cloudmusic.live.demo.module;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class RoomModuleFactory {
  public static BottomPanelController provideRoom(BottomPanelCreator module, Fragment fragment, LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(module.createPanel(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}

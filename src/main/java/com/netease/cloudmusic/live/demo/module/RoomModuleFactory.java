package com.netease.cloudmusic.live.demo.module;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

/**
 * Provider for the room module; a null result from the module is rejected with the given message.
 */
public final class RoomModuleFactory implements a_2 {
  public static BottomPanelController provideRoom(RoomModule module, Fragment fragment, LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(module.provideRoom(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}

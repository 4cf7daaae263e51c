package com.netease.cloudmusic.live.demo.player.presenter;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class PresenterFactory implements a_2 {
  public static TexturePlugin provideTexturePlugin(TexturePluginFactory factory,
      Fragment fragment, LiveRoomOverlayBinding user) {
    // The message is raised when the factory returns null, so a null plugin fails here rather than
    // later in the room.
    return e.a.a_2.c(factory.create(fragment, user), "Cannot return null from a non-@Nullable @Provides method");
  }
}

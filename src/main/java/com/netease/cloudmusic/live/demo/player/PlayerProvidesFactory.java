package com.netease.cloudmusic.live.demo.player;

import androidx.fragment.app.Fragment;

import g.a.a_2;

public final class PlayerProvidesFactory implements a_2 {

  /**
   * Provider for the playback tracker built from the fragment.
   */
  public static LivePlaybackTracker providePlayer(PlaybackTrackerFactory factory,
      Fragment fragment) {
    return e.a.a_2.c(factory.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

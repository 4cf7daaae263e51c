package com.netease.cloudmusic.live.demo.share;

import androidx.fragment.app.Fragment;

import g.a.a_2;

/**
 * Provider method that rejects a null share presenter.
 */
public final class ShareHelperFactory implements a_2 {
  public static RoomSharePresenter provideShareHelper(RoomSharePresenterFactory instance,
      Fragment fragment) {
    // A null result from create fails here with this message.
    return e.a.a_2.c(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

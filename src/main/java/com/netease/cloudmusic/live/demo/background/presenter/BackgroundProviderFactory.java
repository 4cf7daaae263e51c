/*
 * Provider that gets a BackgroundPresenter from BackgroundPresenterFactory.createPresenter for the
 * Fragment and overlay binding; a null result makes Dagger's checkNotNull throw
 * NullPointerException.
 */
package com.netease.cloudmusic.live.demo.background.presenter;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class BackgroundProviderFactory {
  public static BackgroundPresenter provide(BackgroundPresenterFactory instance, Fragment arg1,
      LiveRoomOverlayBinding arg2) {
    return Preconditions.checkNotNull(instance.createPresenter(arg1, arg2), "Cannot return null from a non-@Nullable @Provides method");
  }
}

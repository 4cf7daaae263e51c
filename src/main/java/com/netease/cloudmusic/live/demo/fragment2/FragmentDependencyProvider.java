package com.netease.cloudmusic.live.demo.fragment2;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

/**
 * Provider method that builds the warning dialog controller for the host fragment and rejects a
 * null one.
 */
public final class FragmentDependencyProvider {
  public static WarningDialogController provideFromFragment(WarningDialogControllerFactory instance,
      Fragment fragment) {
    return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

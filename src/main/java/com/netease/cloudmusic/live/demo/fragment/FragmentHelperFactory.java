/*
 * Builds a LiveReportBinder for a fragment through the given factory's createBinder; if that
 * returns null, Preconditions.checkNotNull throws instead of returning it.
 */
package com.netease.cloudmusic.live.demo.fragment;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class FragmentHelperFactory {
  public static LiveReportBinder provideFragmentHelper(LiveReportBinderFactory instance,
      Fragment fragment) {
    return Preconditions.checkNotNull(instance.createBinder(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

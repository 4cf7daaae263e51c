package com.netease.cloudmusic.live.demo.fragment;

import androidx.fragment.app.Fragment;

import g.a.a_2;

/**
 * Provider method that rejects a null report binder.
 */
public final class FragmentHelperFactory implements a_2 {
  public static LiveReportBinder provideFragmentHelper(LiveReportBinderFactory instance,
      Fragment fragment) {
    // A null binder from createBinder fails here with this message.
    return e.a.a_2.c(instance.createBinder(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

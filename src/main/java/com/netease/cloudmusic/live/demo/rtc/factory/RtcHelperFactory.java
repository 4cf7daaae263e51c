package com.netease.cloudmusic.live.demo.rtc.factory;

import androidx.fragment.app.Fragment;

import g.a.a_2;

/**
 * Provider method that rejects a null helper.
 */
public final class RtcHelperFactory implements a_2 {
  public static RtcHelper provideRtcHelper(RtcProvider instance, Fragment fragment) {
    // A null result from create fails here with this message.
    return e.a.a_2.c(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Cross-process interface for reading and saving the last used foreground and background items,
 * and for reporting a banned background by its uuid. Each operation has a blocking form that
 * throws InterProcessException and an Async form that returns LiveData. The getters deliver the
 * item wrapped in RpcRspWrapper, while the setters and the ban call deliver an
 * InterProcessException instead of a value.
 */
package com.netease.cloudmusic.live.demo.background.utils;

import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.core.interprocess.annotation.INoProguardInterprocess;
import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.utils.RpcRspWrapper;
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem;

@INoProguardInterprocess
public interface BackgroundStoreInterfaceRpcWrapper {
  /**
   * foreground
   */
  BackgroundItem getLastForeground() throws InterProcessException;

  LiveData<RpcRspWrapper<BackgroundItem>> getLastForegroundAsync();

  void setLastForeground(BackgroundItem item) throws InterProcessException;

  LiveData<InterProcessException> setLastForegroundAsync(BackgroundItem item);

  /**
   * background
   */
  BackgroundItem getLastBackground() throws InterProcessException;

  LiveData<RpcRspWrapper<BackgroundItem>> getLastBackgroundAsync();

  void setLastBackground(BackgroundItem item) throws InterProcessException;

  LiveData<InterProcessException> setLastBackgroundAsync(BackgroundItem item);

  /**
   * banned background id
   */
  void onBackgroundBanned(String uuid) throws InterProcessException;

  LiveData<InterProcessException> onBackgroundBannedAsync(String uuid);
}

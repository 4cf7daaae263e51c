package com.netease.android.extension.servicekeeper.service.ipc.server.lock;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

/**
 * Server-side lock operations keyed by the lock key carried in an IPCPack. The calling client is
 * identified by the pack's route.
 */
public interface LockOperations {

  /**
   * 尝试获取锁
   *
   * @param pack   param pack
   * @return succeed or not
   */
  boolean tryLock(IPCPack pack);

  /**
   * 释放锁
   *
   * @param pack   param pack
   * @return succeed or not
   */
  boolean release(IPCPack pack);
}

/*
 * Holds the state of one named lock: who holds it, under which service id, and until when. tryLock
 * gives the lock to any caller once the previous hold has expired or been released. While the hold
 * is live, only the current holder can get it again. unlock clears the hold, but only for that
 * holder. reset prepares a pooled instance for a new key. Both lock methods are synchronized on
 * the item.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server.lock;

import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import d.g.b.a.util.ObjectUtils;

public class LockItem<T> {

  private T value;

  /**
   * 当前锁定的客户端的序列化信息
   */
  private SKCSerial owner;

  /**
   * 当前锁定的客户端的 serviceUniqueId
   */
  private String serviceUniqueId;

  /**
   * 生存时间(毫秒) TimeToLive, 超过 TimeToLive 之后, 即使未手动释放, 也认为锁已经释放, 其他人可以获取锁
   * 避免客户端提前 kill 掉进程而导致的锁一直不释放
   */
  private int ttl;

  /**
   * 锁定时间点
   */
  private long lockedAt;

  /**
   * The lock counts as expired when now >= lockedAt + ttl; for example, lockedAt 1000 with ttl
   * 15000 expires at 16000. After reset or unlock, both values are 0, so the item reads as expired
   * and free to take.
   */
  private boolean isExpired() {
    return System.currentTimeMillis() >= lockedAt + ttl;
  }

  private boolean isOwnedBy(SKCSerial skcSerial, String serviceUniqueId) {
    return ObjectUtils.nullSafeEquals(owner, skcSerial) && ObjectUtils.nullSafeEquals(this.serviceUniqueId, serviceUniqueId);
  }

  public synchronized boolean tryLock(SKCSerial skcSerial, String serviceUniqueId, int ttl) {
    if (skcSerial == null) {
      return false;
    }
    if (!isExpired()) {
      // 未过期, 只有当前持有者可以再次获取
      return isOwnedBy(skcSerial, serviceUniqueId);
    }
    this.owner = skcSerial;
    this.serviceUniqueId = serviceUniqueId;
    this.ttl = ttl;
    this.lockedAt = System.currentTimeMillis();
    return true;
  }

  public LockItem<T> reset(T value) {
    this.value = value;
    this.owner = null;
    this.serviceUniqueId = null;
    this.ttl = 0;
    this.lockedAt = 0;
    return this;
  }

  /**
   * 释放锁
   *
   * @param skcSerial skcSerial
   * @return succeed or not
   */
  public synchronized boolean unlock(SKCSerial skcSerial, String serviceUniqueId) {
    if (!isOwnedBy(skcSerial, serviceUniqueId)) {
      throw new SecurityException("[LockItem]unlock fail, the lock owner[" + owner + ", " + this.serviceUniqueId + "]"
          + ", actual[" + skcSerial + ", " + serviceUniqueId + "]");
    }
    owner = null;
    ttl = 0;
    lockedAt = 0;
    return true;
  }

}

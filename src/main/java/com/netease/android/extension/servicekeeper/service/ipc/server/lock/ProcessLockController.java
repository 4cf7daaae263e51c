/*
 * Serves cross-process lock requests carried in IPCPack messages. Locks are kept per scope:
 * scopedLocks maps the caller's scopeUniqueId to a map from lock key to LockItem, so only clients
 * in the same scope compete for a key. tryLock checks the pack, creates the scope map and the item
 * on first use, and hands off to LockItem.tryLock. release finds the item, unlocks it and gives it
 * back to itemPool.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server.lock;

import android.os.Bundle;
import android.os.Parcelable;

import com.netease.android.extension.servicekeeper.service.ipc.parceltype.StringParcel;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import d.g.b.a.function.Provider;
import d.g.b.a.function.Transformer;
import d.g.b.a.util.CollectionUtils;
import d.g.b.a.util.MapUtils;
import d.g.b.a.util.StringUtils2;
import d.g.b.a.util.SynchronizedObjectPool;

import java.util.concurrent.ConcurrentHashMap;

public class ProcessLockController implements LockOperations {

  /**
   * The outer key is the sender's scopeUniqueId and the inner key is the lock key from the pack's
   * StringParcel content. An inner entry lives from the first tryLock on a key until a successful
   * release.
   */
  private final ConcurrentHashMap<String, ConcurrentHashMap<String, LockItem<String>>> scopedLocks = new ConcurrentHashMap<>();
  /**
   * The provider supplies new LockItem instances to the pool; each item taken from the pool is
   * reset with its key before it is stored.
   */
  private final SynchronizedObjectPool<LockItem<String>> itemPool = new SynchronizedObjectPool<>(20,
                                                                                                 new Provider<LockItem<String>>() {
                                                                                                   @Override
                                                                                                   public LockItem<String> call() {
                                                                                                     return new LockItem<>();
                                                                                                   }
                                                                                                 }
  );

  @Override
  public boolean tryLock(IPCPack pack) {
    IPCRoute ipcRoute = pack.getIpcRoute();
    SKCSerial skcSerial = ipcRoute.getFromSKCSerial();
    final String scopeUniqueId = skcSerial.getScopeUniqueId();
    if (scopeUniqueId == null) {
      throw new IllegalArgumentException("[ProcessLockController]tryLock, scopeUniqueId is null !");
    }
    Parcelable content = pack.getContent();
    if (!(content instanceof StringParcel)) {
      throw new IllegalArgumentException("[ProcessLockController]tryLock, ipcPack content must instance of StringParcel !");
    }
    String lockKey = ((StringParcel) content).getValue();
    if (StringUtils2.isEmpty(lockKey)) {
      throw new IllegalArgumentException("[ProcessLockController]tryLock, ipcPack content is null !");
    }

    Bundle paramExtra = ipcRoute.getParamExtra();
    if (paramExtra == null) {
      throw new IllegalArgumentException("[ProcessLockController]tryLock, ipcPack paramExtra is null !");
    }
    // The hold time comes from the "LOCK__TTL" extra, in milliseconds. When that key is absent, it
    // falls back to 15 * 1000 = 15000 ms (15 seconds).
    int ttl = paramExtra.getInt("LOCK__TTL", 15 * 1000);
    // The owner is identified by the pair of the sender's SKCSerial and this service id; release
    // must present the same pair.
    final String serviceUniqueId = paramExtra.getString("LOCK__SERVICE_UNIQUE_ID");
    if (StringUtils2.isBlank(serviceUniqueId)) {
      throw new IllegalArgumentException("[ProcessLockController]tryLock, ipcPack paramExtra serviceUniqueId is null !");
    }


    // Interned strings make equal keys share one monitor, so the get-or-create step and the lock
    // attempt for a key happen atomically across threads. The same key in different scopes also
    // shares that monitor.
    synchronized (lockKey.intern()) { // 同 lockKey 加锁, 避免并发重复获取相同 lockKey 的 Lock 对象而导致锁的状态不一致问题
      ConcurrentHashMap<String, LockItem<String>> scopedMap = MapUtils.getOrCompute(scopedLocks,
                                                                                   scopeUniqueId,
                                                                                   new Transformer<String, ConcurrentHashMap<String, LockItem<String>>>() {
                                                                                     @Override
                                                                                     public ConcurrentHashMap<String, LockItem<String>> transform(String s) {
                                                                                       return new ConcurrentHashMap<>();
                                                                                     }
                                                                                   });
      LockItem<String> item = scopedMap.get(lockKey);
      // This is the first request for the key in this scope: a pooled item is reset with the key
      // and stored. reset leaves the item expired, so the tryLock that follows grants it.
      if (item == null) {
        item = itemPool.acquire().reset(lockKey);
        scopedMap.put(lockKey, item);
      }

      return item.tryLock(skcSerial, serviceUniqueId, ttl);
    }
  }

  /**
   * Checks the pack like tryLock does, except that no TTL is needed, then unlocks under the same
   * interned-key monitor. Returns false when there is no scope map or no item for the key. If
   * another owner holds the item, LockItem.unlock throws SecurityException, which propagates and
   * leaves the item in place.
   */
  @Override
  public boolean release(IPCPack pack) {
    IPCRoute ipcRoute = pack.getIpcRoute();
    SKCSerial skcSerial = ipcRoute.getFromSKCSerial();
    final String scopeUniqueId = skcSerial.getScopeUniqueId();
    if (scopeUniqueId == null) {
      throw new IllegalArgumentException("[ProcessLockController]release, scopeUniqueId is null !");
    }
    Parcelable content = pack.getContent();
    if (!(content instanceof StringParcel)) {
      throw new IllegalArgumentException("[ProcessLockController]release, ipcPack content must instance of StringParcel !");
    }

    Bundle paramExtra = ipcRoute.getParamExtra();
    if (paramExtra == null) {
      throw new IllegalArgumentException("[ProcessLockController]release, ipcPack paramExtra is null !");
    }
    final String serviceUniqueId = paramExtra.getString("LOCK__SERVICE_UNIQUE_ID");
    if (StringUtils2.isBlank(serviceUniqueId)) {
      throw new IllegalArgumentException("[ProcessLockController]release, ipcPack paramExtra serviceUniqueId is null !");
    }

    String lockKey = ((StringParcel) content).getValue();
    if (StringUtils2.isEmpty(lockKey)) {
      throw new IllegalArgumentException("[ProcessLockController]release, ipcPack content is null !");
    }

    synchronized (lockKey.intern()) { // 同 lockKey 加锁, 避免并发重复获取相同 lockKey 的 Lock 对象而导致锁的状态不一致问题
      ConcurrentHashMap<String, LockItem<String>> scopedMap = scopedLocks.get(scopeUniqueId);
      if (CollectionUtils.isEmpty(scopedMap)) {
        return false;
      }
      LockItem<String> item = scopedMap.get(lockKey);
      if (item == null) {
        return false;
      }
      // unlock either returns true or throws, so a normal return always leads to removing the
      // entry and recycling the item.
      boolean succeed = item.unlock(skcSerial, serviceUniqueId);
      if (succeed) { // 解锁成功
        // The entry is removed from the map before the item goes back to the pool, so no map entry
        // points at an object that another key may reuse.
        scopedMap.remove(lockKey);
        itemPool.release(item);
      }
      return succeed;
    }
  }
}

/*
 * Delivers a message to every subscriber binder by calling IPCClient.notifyMessage on each one,
 * and drops subscribers whose process has died. The message string is passed as notifyMessage's
 * first argument and the pack is passed unchanged.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server.message.handler;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCClient;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import sdk.android.extension.core.log.DebugLog;
import service.id.UniqueIdType;

import java.util.Iterator;
import java.util.Set;

public class ObservableMessageHandler implements ServerMessageHandler {

  @Override
  public void handle(Set<ClientBinderWrapper> subscribers,
                     UniqueIdType uniqueIdType,
                     String message,
                     IPCPack ipcPack) {
    // An explicit iterator is used so that dead entries can be removed from the set during the
    // loop.
    Iterator<ClientBinderWrapper> iterator = subscribers.iterator();
    while (iterator.hasNext()) {
      IBinder binder = iterator.next().getBinder();
      final IPCClient ipcClient = IPCClient.Stub.asInterface(binder);
      try {
        ipcClient.notifyMessage(message, ipcPack);
      } catch (DeadObjectException e) { // 客户端已退出 通常是客户端因各种情况已被kill导致无法发送消息
        DebugLog.error("[IPCCommunicationAndroidService]Dead client bind proxy object error, remove it !", e);
        iterator.remove();
      } catch (RemoteException e) {
        DebugLog.error("[IPCCommunicationAndroidService]error: ", e);
      }
    }
  }
}

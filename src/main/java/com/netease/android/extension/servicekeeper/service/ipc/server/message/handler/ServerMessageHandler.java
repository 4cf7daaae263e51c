/*
 * Strategy for delivering one message to the subscriber set of a scope; MessageController picks
 * the implementation by UniqueIdType.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server.message.handler;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import service.id.UniqueIdType;

import java.util.Set;

public interface ServerMessageHandler {

  void handle(Set<ClientBinderWrapper> subscribers,
              UniqueIdType uniqueIdType,
              String message,
              IPCPack ipcPack);
}

/*
 * Routes a message from a sender to the subscribers in the sender's scope, picking a
 * ServerMessageHandler by unique id type. send looks up the subscriber set by scopeUniqueId and
 * returns after a warning if the set is empty. Otherwise it parses the type name and dispatches to
 * the handler registered for it in the static handlers table.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server.message;

import com.netease.android.extension.servicekeeper.service.ipc.server.message.handler.ObservableMessageHandler;
import com.netease.android.extension.servicekeeper.service.ipc.server.message.handler.ServerMessageHandler;
import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import sdk.android.extension.core.log.DebugLog;
import service.id.UniqueIdType;
import d.g.b.a.util.CollectionUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageController implements MessageHandler {

  /**
   * Filled once in the static block and only read by send afterwards; any type other than
   * IPC_OBSERVABLE_SERVICE_UNIQUE_ID fails the lookup below.
   */
  private final static HashMap<UniqueIdType, ServerMessageHandler> handlers;

  static {
    handlers = new HashMap<>();
    handlers.put(UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID, new ObservableMessageHandler());
  }

  @Override
  public void send(ConcurrentHashMap<String, Set<ClientBinderWrapper>> subscribersMap,
                   String uniqueIdType,
                   String message,
                   IPCPack ipcPack) {
    IPCRoute ipcRoute = ipcPack.getIpcRoute();
    SKCSerial skcSerial = ipcRoute.getFromSKCSerial();
    final String scopeUniqueId = skcSerial.getScopeUniqueId();
    if (scopeUniqueId == null) {
      throw new IllegalArgumentException("[MessageController]send, scopeUniqueId is null !");
    }
    Set<ClientBinderWrapper> subscribers = subscribersMap.get(scopeUniqueId);

    // The empty-subscriber check runs before the type is parsed, so an unknown type with no
    // subscribers is only logged, not rejected.
    if (CollectionUtils.isEmpty(subscribers)) {
      DebugLog.warn("[MessageController]send, empty subscribers " + "with scopeUniqueId[" + scopeUniqueId + "]");
      return;
    }
    final UniqueIdType type;
    // Enum valueOf throws for a null or unknown name, and any such failure is rethrown as
    // UnsupportedOperationException.
    try {
      type = UniqueIdType.valueOf(uniqueIdType);
    } catch (Throwable e) {
      throw new UnsupportedOperationException("Unique id type '" + uniqueIdType + "' is not found !");
    }

    ServerMessageHandler serverMessageHandler = handlers.get(type);
    if (serverMessageHandler == null) {
      throw new UnsupportedOperationException("The ServerMessageHandler with Unique id type '" + uniqueIdType + "' is not found !");
    }

    serverMessageHandler.handle(subscribers, type, message, ipcPack);
  }
}

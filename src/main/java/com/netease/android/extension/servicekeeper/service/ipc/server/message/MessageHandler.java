package com.netease.android.extension.servicekeeper.service.ipc.server.message;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers a message to the subscribers registered in a scope.
 */
public interface MessageHandler {

  /**
   * 消息处理
   * @param subscribersMap  订阅者集合
   * @param uniqueIdType    订阅消息 unique id 类型
   * @param message         消息内容
   * @param ipcPack         param pack
   */
  void send(ConcurrentHashMap<String, Set<ClientBinderWrapper>> subscribersMap,
            String uniqueIdType,
            String message,
            IPCPack ipcPack);
}

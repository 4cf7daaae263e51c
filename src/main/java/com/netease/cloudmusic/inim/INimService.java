/*
 * Declares the IM service operations: running requests, pulling and querying messages and
 * contacts, entering and leaving chat rooms, sending messages, and managing unread counts and
 * client binding. Most calls carry their request in a NimTransObj. Only run and the bindService
 * and unbindService overloads take a NimCallback. The query and history methods declare
 * RemoteException, so callers must handle it.
 */
package com.netease.cloudmusic.inim;

import android.os.RemoteException;

import com.netease.cloudmusic.INoProguard;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimTransObj;

import java.util.ArrayList;

/**
 * IM 服务相关接口。
 */
public interface INimService extends INoProguard {
    /**
     * @param callback 执行结果回调
     */
    void run(NimTransObj obj, NimCallback callback);


    /**
     * 使用blocked版本接口。
     */
    void pullMessageListBlocked(NimTransObj obj) throws RemoteException;

    /**
     * Declares RemoteException like the other query methods, so callers need the same handling.
     */
    void queryMessageByUuidBlock(NimTransObj obj) throws RemoteException;

    /**
     * 同步接口
     */
    void queryRecentContactsBlocked(NimTransObj obj) throws RemoteException;

    /**
     * Unlike pullMessageListBlocked, it takes an explicit time, a direction flag and a limit
     * alongside the request object.
     */
    void pullMessageListExTime(NimTransObj obj, long time, boolean isAfter, int limit)
            throws RemoteException;

    void queryRecentContacts(NimTransObj obj) throws RemoteException;

    void querySpecificContact(NimTransObj obj) throws RemoteException;

    void clearChattingHistory(NimTransObj obj) throws RemoteException;

    /**
     * This overload adds an onMainProcess flag to the client id and callback.
     */
    void bindService(int clientId, boolean onMainProcess, NimCallback callback);

    void bindService(int clientId, NimCallback callback);

    /**
     * Takes no client id, unlike both bindService overloads.
     */
    void unbindService(NimCallback callback);

    void sendMessageReceipt(NimTransObj obj);

    void runTwoWay(NimTransObj obj);
    void enterChatRoom(NimTransObj obj);
    void exitChatRoom(String chatRoomId);
    void clearUnreadCount(NimTransObj obj);
    void clearAllUnreadCount();
    void sendPrivateMessage(NimTransObj obj);
    void sendChatRoomMessage(NimTransObj obj);
    void deleteMsg(NimTransObj obj);
    void deleteContact(NimTransObj obj);
    /**
     * These three return their answers directly rather than through a callback or transfer object.
     */
    String getCurrentRoomId();
    int getTotalUnreadCount();
    boolean inChatRoom(String roomId);

    void sendInnerIMMessages(ArrayList<IMMessage> messages);

    String getAccId();
}

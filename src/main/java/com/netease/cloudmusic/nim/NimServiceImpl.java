/*
 * Serves INimService calls inside the current process through NimManager2, often under a different
 * method name; for example, enterChatRoom becomes enterRoom and inChatRoom becomes isRoomEntered.
 * Binding stores the callback under this process's pid, and unbinding removes by that pid, so the
 * two must run in the same process to pair up.
 */
package com.netease.cloudmusic.nim;

import android.os.Process;
import android.os.RemoteException;

import com.netease.cloudmusic.inim.INimService;
import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimTransObj;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * Forwards each INimService call to the NimManager2 singleton; it keeps no state of its own.
 */
class NimServiceImpl implements INimService {
    @Override
    public void bindService(int clientType, NimCallback callback) {
        // The short form binds with autoLogin set to true.
        bindService(clientType, true, callback);
    }

    @Override
    public void bindService(int clientType, boolean autoLogin, NimCallback callback) {
        // Process.myPid() is the id of the process running this code, not of any remote caller, so
        // the entry is keyed by the hosting process.
        NimManager2.getInstance().addCallbackInternal(clientType, autoLogin, Process.myPid(), callback);
    }

    @Override
    public void clearAllUnreadCount() {
        NimManager2.getInstance().clearAllUnreadCount();
    }

    @Override
    public void clearChattingHistory(NimTransObj obj) throws RemoteException {
        NimManager2.getInstance().clearChattingHistory(obj);
    }

    @Override
    public void clearUnreadCount(NimTransObj obj) {
        NimManager2.getInstance().clearUnreadCount(obj);
    }

    @Override
    public void deleteContact(NimTransObj obj) {
        NimManager2.getInstance().deleteContact(obj);
    }

    @Override
    public void deleteMsg(NimTransObj obj) {
        NimManager2.getInstance().deleteMsg(obj);
    }

    @Override
    public void enterChatRoom(NimTransObj obj) {
        NimManager2.getInstance().enterRoom(obj);
    }

    @Override
    public void exitChatRoom(String roomId) {
        NimManager2.getInstance().exitRoom(roomId);
    }

    @Override
    public String getAccId() {
        return NimManager2.getInstance().getAccId();
    }

    @Override
    public String getCurrentRoomId() {
        return NimManager2.getInstance().getCurrentRoomId();
    }

    @Override
    public int getTotalUnreadCount() {
        return NimManager2.getInstance().getTotalUnreadCount();
    }

    @Override
    public boolean inChatRoom(String roomId) {
        return NimManager2.getInstance().isRoomEntered(roomId);
    }

    @Override
    public void pullMessageListBlocked(NimTransObj obj) throws RemoteException {

    }

    @Override
    public void pullMessageListExTime(NimTransObj obj, long time, boolean isForward, int count) throws RemoteException {
        NimManager2.getInstance().pullMessageListExTime(obj, time, isForward, count);
    }

    @Override
    public void queryMessageByUuidBlock(NimTransObj obj) throws RemoteException {
        // Forwards to queryMessageByUuid, the name without the Block suffix.
        NimManager2.getInstance().queryMessageByUuid(obj);
    }

    @Override
    public void queryRecentContacts(NimTransObj obj) throws RemoteException {
        NimManager2.getInstance().queryRecentContacts(obj);
    }

    @Override
    public void queryRecentContactsBlocked(NimTransObj obj) throws RemoteException {
        // The Blocked variant here maps to queryRecentContactsBlock, while plain
        // queryRecentContacts maps to its own method.
        NimManager2.getInstance().queryRecentContactsBlock(obj);
    }

    @Override
    public void querySpecificContact(NimTransObj obj) throws RemoteException {
        // A specific contact is looked up through queryRecentContact, the singular form of the
        // query above.
        NimManager2.getInstance().queryRecentContact(obj);
    }

    @Override
    public void sendChatRoomMessage(NimTransObj obj) {
        // Chat room messages go through sendTextMessage.
        NimManager2.getInstance().sendTextMessage(obj);
    }

    @Override
    public void sendInnerIMMessages(ArrayList<IMMessage> list) {
        // The only method here that takes a list of IMMessage rather than a NimTransObj; the whole
        // list goes to dispatchP2pMessages.
        NimManager2.getInstance().dispatchP2pMessages(list);
    }

    @Override
    public void sendMessageReceipt(NimTransObj obj) {
        NimManager2.getInstance().sendMessageReceipt(obj);
    }

    @Override
    public void sendPrivateMessage(NimTransObj obj) {
        NimManager2.getInstance().sendPrivateMessage(obj);
    }

    @Override
    public void run(NimTransObj obj, NimCallback callback) {

    }

    @Override
    public void runTwoWay(NimTransObj obj) {

    }

    /**
     * The manager keeps one callback per process, so this process's registration is removed
     * by its pid, whatever client type it was bound with.
     */
    @Override
    public void unbindService(NimCallback callback) {
        NimManager2.getInstance().removeCallback(Process.myPid());
    }
}

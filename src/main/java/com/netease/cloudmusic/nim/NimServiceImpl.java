package com.netease.cloudmusic.nim;

import android.os.RemoteException;

import com.netease.cloudmusic.inim.INimService;
import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimTransObj;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * Forwards each INimService call to the NimManager singleton; it keeps no state of its own.
 */
class NimServiceImpl implements INimService {
    @Override
    public void bindService(int clientType, NimCallback callback) {
        // The two-argument form always asks for auto-login.
        bindService(clientType, true, callback);
    }

    @Override
    public void bindService(int clientType, boolean autoLogin, NimCallback callback) {
        NimManager.getInstance().registerCallback(clientType, autoLogin, callback);
    }

    @Override
    public void clearAllUnreadCount() {
        NimManager.getInstance().clearAllUnreadCount2();
    }

    @Override
    public void clearChattingHistory(NimTransObj obj) throws RemoteException {
        NimManager.getInstance().clearChattingHistory2(obj);
    }

    @Override
    public void clearUnreadCount(NimTransObj obj) {
        NimManager.getInstance().clearUnreadCount2(obj);
    }

    @Override
    public void deleteContact(NimTransObj obj) {
        NimManager.getInstance().deleteContact2(obj);
    }

    @Override
    public void deleteMsg(NimTransObj obj) {
        NimManager.getInstance().deleteMsg2(obj);
    }

    @Override
    public void enterChatRoom(NimTransObj obj) {
        NimManager.getInstance().enterChatRoom2(obj);
    }

    @Override
    public void exitChatRoom(String roomId) {
        NimManager.getInstance().exitChatRoom2(roomId);
    }

    @Override
    public String getAccId() {
        return NimManager.getInstance().getAccId2();
    }

    @Override
    public String getCurrentRoomId() {
        return NimManager.getInstance().getCurrentRoomId2();
    }

    @Override
    public int getTotalUnreadCount() {
        return NimManager.getInstance().getTotalUnreadCount2();
    }

    @Override
    public boolean inChatRoom(String roomId) {
        return NimManager.getInstance().isInChatRoom(roomId);
    }

    /**
     * Does nothing and sends nothing back, so a caller waiting on a result from this call gets
     * none.
     */
    @Override
    public void pullMessageListBlocked(NimTransObj obj) throws RemoteException {

    }

    @Override
    public void pullMessageListExTime(NimTransObj obj, long time, boolean isForward, int count) throws RemoteException {
        NimManager.getInstance().pullMessageListExTime2(obj, time, isForward, count);
    }

    @Override
    public void queryMessageByUuidBlock(NimTransObj obj) throws RemoteException {
        // A UUID lookup is served by the general pullMessageList path, not by a dedicated query.
        NimManager.getInstance().pullMessageList(obj);
    }

    @Override
    public void queryRecentContacts(NimTransObj obj) throws RemoteException {
        NimManager.getInstance().queryRecentContacts2(obj);
    }

    @Override
    public void queryRecentContactsBlocked(NimTransObj obj) throws RemoteException {
        NimManager.getInstance().queryRecentContactsBlocked2(obj);
    }

    @Override
    public void querySpecificContact(NimTransObj obj) throws RemoteException {
        NimManager.getInstance().querySpecificContact2(obj);
    }

    @Override
    public void sendChatRoomMessage(NimTransObj obj) {
        NimManager.getInstance().sendChatRoomMessage2(obj);
    }

    @Override
    public void sendInnerIMMessages(ArrayList<IMMessage> list) {
        // Delivers messages already built as IMMessage to local dispatch; nothing here sends them
        // over the network.
        NimManager.getInstance().dispatchMessages(list);
    }

    @Override
    public void sendMessageReceipt(NimTransObj obj) {
        NimManager.getInstance().sendMessageReceipt2(obj);
    }

    @Override
    public void sendPrivateMessage(NimTransObj obj) {
        NimManager.getInstance().sendPrivateMessage2(obj);
    }

    /**
     * Both run variants are no-ops here; the callback is never invoked.
     */
    @Override
    public void run(NimTransObj obj, NimCallback callback) {

    }

    @Override
    public void runTwoWay(NimTransObj obj) {

    }

    /**
     * Only the callback is passed, so the unregister must find the registration by callback alone,
     * whatever client type it was bound with.
     */
    @Override
    public void unbindService(NimCallback callback) {
        NimManager.getInstance().unregisterCallback(callback);
    }
}

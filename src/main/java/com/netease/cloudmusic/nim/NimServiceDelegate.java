/*
 * Exposes the NimInterface AIDL methods by passing each call, with its arguments unchanged, to the
 * NimManager22 singleton and returning that singleton's result. It adds no checks, mapping or
 * state of its own, so any change in behavior belongs in NimManager22. asBinder hands out the
 * singleton's binder rather than one for this object.
 */
package com.netease.cloudmusic.nim;

import android.os.IBinder;

import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimInterface;
import com.netease.play.nim.aidl.NimTransObj;

public final class NimServiceDelegate implements NimInterface {
    /**
     * Read once when the delegate is built, so every delegate instance points at the same
     * singleton.
     */
    private final NimManager22 service = NimManager22.INSTANCE;

    @Override
    public void registerCallback(int clientType, int mode, NimCallback callback) {
        // clientType and mode reach the manager exactly as the caller sent them; no mapping is
        // applied in this class.
        service.registerCallback(clientType, mode, callback);
    }

    @Override
    public void unregisterCallback(int clientType, int mode, NimCallback callback) {
        service.unregisterCallback(clientType, mode, callback);
    }

    @Override
    public void setLoginState(int state) {
        service.setLoginState(state);
    }

    @Override
    public void fetchMessageHistory(NimTransObj obj) {
        service.fetchMessageHistory(obj);
    }

    @Override
    public IBinder asBinder() {
        // Returning the singleton's binder means any IBinder comparison treats this delegate and
        // the manager as one object.
        return service.asBinder();
    }

    @Override
    public void clearAllUnreadCount() {
        service.clearAllUnreadCount();
    }

    @Override
    public void clearChattingHistory(NimTransObj obj) {
        service.clearChattingHistory(obj);
    }

    @Override
    public void clearUnreadCount(NimTransObj obj) {
        service.clearUnreadCount(obj);
    }

    @Override
    public void deleteContact(NimTransObj obj) {
        service.deleteContact(obj);
    }

    @Override
    public void deleteMsg(NimTransObj obj) {
        service.deleteMsg(obj);
    }

    @Override
    public void enterChatRoom(NimTransObj obj) {
        service.enterChatRoom(obj);
    }

    @Override
    public void exitChatRoom(String roomId) {
        service.exitChatRoom(roomId);
    }

    @Override
    public void updateContact(NimTransObj obj) {
        service.updateContact(obj);
    }

    @Override
    public String getAccId() {
        return service.getAccId();
    }

    @Override
    public String getCurrentRoomId() {
        return service.getCurrentRoomId();
    }

    @Override
    public int getTotalUnreadCount() {
        return service.getTotalUnreadCount();
    }

    @Override
    public boolean inChatRoom(String roomId) {
        return service.inChatRoom(roomId);
    }

    @Override
    public void pullMessageListBlocked(NimTransObj obj) {
        service.pullMessageListBlocked(obj);
    }

    @Override
    public void pullMessageListExTime(NimTransObj obj, long start, boolean isForward, int limit) {
        // start, isForward and limit are forwarded in the same order the interface declares them.
        service.pullMessageListExTime(obj, start, isForward, limit);
    }

    @Override
    public void queryRecentContacts(NimTransObj obj) {
        service.queryRecentContacts(obj);
    }

    @Override
    public void queryRecentContactsBlocked(NimTransObj obj) {
        service.queryRecentContactsBlocked(obj);
    }

    @Override
    public void querySpecificContact(NimTransObj obj) {
        service.querySpecificContact(obj);
    }

    @Override
    public void run(NimTransObj obj, NimCallback callback) {
        // The callback is handed on with the request object, so results come back through it
        // rather than through a return value.
        service.run(obj, callback);
    }

    @Override
    public void runTwoWay(NimTransObj obj) {
        service.runTwoWay(obj);
    }

    @Override
    public void sendChatRoomMessage(NimTransObj obj) {
        service.sendChatRoomMessage(obj);
    }

    @Override
    public void sendMessageReceipt(NimTransObj obj) {
        service.sendMessageReceipt(obj);
    }

    @Override
    public void sendPrivateMessage(NimTransObj obj) {
        service.sendPrivateMessage(obj);
    }
}

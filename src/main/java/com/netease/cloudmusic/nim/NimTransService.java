package com.netease.cloudmusic.nim;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimInterface;
import com.netease.play.nim.aidl.NimTransObj;

/**
 * Bound Android service that exposes the NimInterface AIDL stub so other processes can drive the
 * IM layer. Each implemented call is forwarded, on the binder thread that receives it, to the
 * NimManager2 singleton. It passes the caller's NimTransObj, room id or process id straight
 * through. Results come back either as return values or later through a NimCallback registered for
 * a type and pid.
 */
public class NimTransService extends Service {
    /**
     * Created once per service instance and returned from every onBind, so all bound clients share
     * this one stub.
     */
    private NimInterface transBinder = new NimInterface.NimInterfaceStub() {
        @Override
        public void registerCallback(int type, int pid, NimCallback nimCallback) throws RemoteException {
            // Registration hands the type, the process id and the callback to the manager
            // together.
            NimManager2.getInstance().addCallback(type, pid, nimCallback);
        }

        @Override
        public void run(NimTransObj nimTransObj, NimCallback nimCallback) throws RemoteException {

        }

        @Override
        public void runTwoWay(NimTransObj nimTransObj) throws RemoteException {

        }

        @Override
        public void unregisterCallback(int type, int pid, NimCallback nimCallback) throws RemoteException {
            // Unregistering calls addCallbackInternal with the boolean false rather than a
            // separate remove method.
            NimManager2.getInstance().addCallbackInternal(type, false, pid, nimCallback);
        }

        @Override
        public void setLoginState(int pid) throws RemoteException {
            // setLoginState passes only the pid on, and it goes to removeCallback.
            NimManager2.getInstance().removeCallback(pid);
        }

        @Override
        public void clearAllUnreadCount() throws RemoteException {
            NimManager2.getInstance().clearAllUnreadCount();
        }

        @Override
        public void clearChattingHistory(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().clearChattingHistory(nimTransObj);
        }

        @Override
        public void clearUnreadCount(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().clearUnreadCount(nimTransObj);
        }

        @Override
        public void deleteContact(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().deleteContact(nimTransObj);
        }

        @Override
        public void deleteMsg(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().deleteMsg(nimTransObj);
        }

        @Override
        public void enterChatRoom(NimTransObj nimTransObj) throws RemoteException {
            // The AIDL name enterChatRoom maps to the manager's enterRoom. The entry flow reports
            // its outcome through the manager's dispatchCallback rather than through a return
            // value.
            NimManager2.getInstance().enterRoom(nimTransObj);
        }

        @Override
        public void exitChatRoom(String roomId) throws RemoteException {
            NimManager2.getInstance().exitRoom(roomId);
        }

        @Override
        public String getAccId() throws RemoteException {
            return NimManager2.getInstance().getAccId();
        }

        @Override
        public String getCurrentRoomId() throws RemoteException {
            return NimManager2.getInstance().getCurrentRoomId();
        }

        @Override
        public int getTotalUnreadCount() throws RemoteException {
            return NimManager2.getInstance().getTotalUnreadCount();
        }

        @Override
        public boolean inChatRoom(String roomId) throws RemoteException {
            // inChatRoom is answered by the manager's isRoomEntered for the given room id.
            return NimManager2.getInstance().isRoomEntered(roomId);
        }

        @Override
        public void pullMessageListBlocked(NimTransObj nimTransObj) throws RemoteException {

        }

        @Override
        public void pullMessageListExTime(NimTransObj nimTransObj, long time, boolean isOld, int limit) throws RemoteException {
            // Time, the isOld flag and limit are passed to the manager unchanged.
            NimManager2.getInstance().pullMessageListExTime(nimTransObj, time, isOld, limit);
        }

        @Override
        public void queryRecentContacts(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().queryRecentContacts(nimTransObj);
        }

        @Override
        public void queryRecentContactsBlocked(NimTransObj nimTransObj) throws RemoteException {
            // The blocked variant maps to queryRecentContactsBlock, the same method
            // fetchMessageHistory uses.
            NimManager2.getInstance().queryRecentContactsBlock(nimTransObj);
        }

        @Override
        public void querySpecificContact(NimTransObj nimTransObj) throws RemoteException {
            // querySpecificContact maps to the singular queryRecentContact.
            NimManager2.getInstance().queryRecentContact(nimTransObj);
        }

        @Override
        public void sendChatRoomMessage(NimTransObj nimTransObj) throws RemoteException {
            // Chat room messages are sent through the manager's sendTextMessage.
            NimManager2.getInstance().sendTextMessage(nimTransObj);
        }

        @Override
        public void sendMessageReceipt(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().sendMessageReceipt(nimTransObj);
        }

        @Override
        public void sendPrivateMessage(NimTransObj nimTransObj) throws RemoteException {
            NimManager2.getInstance().sendPrivateMessage(nimTransObj);
        }

        @Override
        public void updateContact(NimTransObj nimTransObj) throws RemoteException {
            // updateContact calls no contact method: it passes only the transObj's messages to
            // dispatchP2pMessages.
            NimManager2.getInstance().dispatchP2pMessages(nimTransObj.getMessages());
        }

        @Override
        public void fetchMessageHistory(NimTransObj nimTransObj) throws RemoteException {
            // fetchMessageHistory shares queryRecentContactsBlock with
            // queryRecentContactsBlocked, so the two behave identically.
            NimManager2.getInstance().queryRecentContactsBlock(nimTransObj);
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // asBinder returns the binder behind the stub, which the system hands to each bound
        // client.
        return transBinder.asBinder();
    }
}

/*
 * Defines the IM service calls and the Binder plumbing that carries them between processes. The
 * stub numbers the 26 methods from FIRST_CALL_TRANSACTION in declaration order, from 0 for
 * registerCallback to 25 for fetchMessageHistory. Proxy.call writes the argument count and then
 * each argument; onTransact reads them back into an array and casts them by index. The proxy and
 * onTransact must keep the same index for each method and the same argument order, or a call
 * reaches the wrong method or fails on a cast.
 */
package com.netease.play.nim.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the IM service (NimService2 hands out a NimInterfaceStub). In the same
 * process asInterface gives the stub itself; across processes each call is one transaction whose
 * arguments travel as parcel values, in the order of the method's parameters.
 */
public interface NimInterface extends IInterface {
    void registerCallback(int clientType, int mode, NimCallback callback) throws RemoteException;

    void unregisterCallback(int clientType, int mode, NimCallback callback) throws RemoteException;

    void setLoginState(int state) throws RemoteException;

    void run(NimTransObj obj, NimCallback callback) throws RemoteException;

    void runTwoWay(NimTransObj obj) throws RemoteException;

    void clearAllUnreadCount() throws RemoteException;

    void clearChattingHistory(NimTransObj obj) throws RemoteException;

    void clearUnreadCount(NimTransObj obj) throws RemoteException;

    void deleteContact(NimTransObj obj) throws RemoteException;

    void deleteMsg(NimTransObj obj) throws RemoteException;

    void enterChatRoom(NimTransObj obj) throws RemoteException;

    void exitChatRoom(String roomId) throws RemoteException;

    void updateContact(NimTransObj obj) throws RemoteException;

    String getAccId() throws RemoteException;

    String getCurrentRoomId() throws RemoteException;

    int getTotalUnreadCount() throws RemoteException;

    boolean inChatRoom(String roomId) throws RemoteException;

    void pullMessageListBlocked(NimTransObj obj) throws RemoteException;

    void pullMessageListExTime(NimTransObj obj, long time, boolean isOld, int limit) throws RemoteException;

    void queryRecentContacts(NimTransObj obj) throws RemoteException;

    void queryRecentContactsBlocked(NimTransObj obj) throws RemoteException;

    void querySpecificContact(NimTransObj obj) throws RemoteException;

    void sendChatRoomMessage(NimTransObj obj) throws RemoteException;

    void sendMessageReceipt(NimTransObj obj) throws RemoteException;

    void sendPrivateMessage(NimTransObj obj) throws RemoteException;

    void fetchMessageHistory(NimTransObj obj) throws RemoteException;

    /**
     * Extended by the service implementation. attachInterface in the constructor lets
     * queryLocalInterface find this object when the caller is in the same process.
     */
    abstract class NimInterfaceStub extends Binder implements NimInterface {
        /**
         * Written as the interface token on every proxy call and checked by enforceInterface, so
         * both sides must use this exact string.
         */
        static final String DESCRIPTOR = "com.netease.play.nim.aidl.NimInterface";

        public NimInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when it implements NimInterface.
         * Otherwise it returns a Proxy that sends each call through the binder.
         */
        public static NimInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NimInterface) {
                return (NimInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Callback arguments arrive as the IBinder the proxy wrote, so the callback's own stub
         * turns them back into a NimCallback.
         */
        private static NimCallback callback(Object binder) {
            return NimCallback.Stub.asInterface((IBinder) binder);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is Binder's descriptor query, so it is answered before the
            // range check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the 26 call codes go to Binder's default handling. This check keeps
            // the switch's default branch to code 25 alone; e.g. FIRST_CALL_TRANSACTION + 26 never
            // reaches fetchMessageHistory.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 25) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // readValue needs NimTransObj's class loader to rebuild NimTransObj parcelables; boxed
            // primitives and strings are rebuilt without it.
            ClassLoader cl = NimTransObj.class.getClassLoader();
            // The proxy writes the argument count first, so the array has one slot per argument
            // sent, e.g. 4 for pullMessageListExTime.
            Object[] a = new Object[data.readInt()];
            for (int i = 0; i < a.length; i++) {
                a[i] = data.readValue(cl);
            }
            // Most calls take a NimTransObj first, so it is picked out once here. It stays null
            // when there is no first argument or the first argument is of another type.
            NimTransObj obj = a.length > 0 && a[0] instanceof NimTransObj ? (NimTransObj) a[0] : null;
            Object result = null;
            switch (code - FIRST_CALL_TRANSACTION) {
                // int arguments arrive as Integer and are unboxed by these casts, so the index
                // read must match the position the proxy wrote.
                case 0: registerCallback((Integer) a[0], (Integer) a[1], callback(a[2])); break;
                case 1: unregisterCallback((Integer) a[0], (Integer) a[1], callback(a[2])); break;
                case 2: setLoginState((Integer) a[0]); break;
                case 3: run(obj, callback(a[1])); break;
                case 4: runTwoWay(obj); break;
                case 5: clearAllUnreadCount(); break;
                case 6: clearChattingHistory(obj); break;
                case 7: clearUnreadCount(obj); break;
                case 8: deleteContact(obj); break;
                case 9: deleteMsg(obj); break;
                case 10: enterChatRoom(obj); break;
                case 11: exitChatRoom((String) a[0]); break;
                case 12: updateContact(obj); break;
                case 13: result = getAccId(); break;
                case 14: result = getCurrentRoomId(); break;
                case 15: result = getTotalUnreadCount(); break;
                case 16: result = inChatRoom((String) a[0]); break;
                // Blocking pulls send the filled object back as the reply value, and the proxy
                // copies it into the caller's object.
                case 17: pullMessageListBlocked(obj); result = obj; break;
                case 18: pullMessageListExTime(obj, (Long) a[1], (Boolean) a[2], (Integer) a[3]); break;
                case 19: queryRecentContacts(obj); break;
                case 20: queryRecentContactsBlocked(obj); result = obj; break;
                case 21: querySpecificContact(obj); break;
                case 22: sendChatRoomMessage(obj); break;
                case 23: sendMessageReceipt(obj); break;
                case 24: sendPrivateMessage(obj); break;
                // Reached only with code 25, because the range check above lets in only codes 0 to
                // 25.
                default: fetchMessageHistory(obj); result = obj; break;
            }
            // Each call that returns writes a no-exception marker and one value, null for void
            // calls. This matches the proxy's readException and readValue.
            reply.writeNoException();
            reply.writeValue(result);
            return true;
        }

        private static class Proxy implements NimInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends one call synchronously (flags 0) and returns its reply value. index must match
             * the case number the stub dispatches on.
             */
            private Object call(int index, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(args.length);
                    for (Object arg : args) {
                        // A NimCallback is sent as its binder so the service can call back into
                        // this process. Other values go through writeValue as they are, e.g. an
                        // int as an Integer.
                        data.writeValue(arg instanceof NimCallback ? ((NimCallback) arg).asBinder() : arg);
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply before the value is
                    // read.
                    reply.readException();
                    return reply.readValue(NimTransObj.class.getClassLoader());
                } finally {
                    // Both parcels go back to the pool whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /** Blocking queries answer in the object passed in, as an in-out argument would. */
            private void copyBack(Object result, NimTransObj obj) {
                // Only messages and recent contacts are copied, so other fields the service set on
                // its copy do not reach the caller.
                if (result instanceof NimTransObj && obj != null) {
                    NimTransObj r = (NimTransObj) result;
                    obj.setMessages(r.getMessages());
                    obj.setRecentContacts(r.getRecentContacts());
                }
            }

            @Override
            public void registerCallback(int clientType, int mode, NimCallback callback) throws RemoteException {
                call(0, clientType, mode, callback);
            }

            @Override
            public void unregisterCallback(int clientType, int mode, NimCallback callback) throws RemoteException {
                call(1, clientType, mode, callback);
            }

            @Override
            public void setLoginState(int state) throws RemoteException {
                call(2, state);
            }

            @Override
            public void run(NimTransObj obj, NimCallback callback) throws RemoteException {
                call(3, obj, callback);
            }

            @Override
            public void runTwoWay(NimTransObj obj) throws RemoteException {
                call(4, obj);
            }

            @Override
            public void clearAllUnreadCount() throws RemoteException {
                call(5);
            }

            @Override
            public void clearChattingHistory(NimTransObj obj) throws RemoteException {
                call(6, obj);
            }

            @Override
            public void clearUnreadCount(NimTransObj obj) throws RemoteException {
                call(7, obj);
            }

            @Override
            public void deleteContact(NimTransObj obj) throws RemoteException {
                call(8, obj);
            }

            @Override
            public void deleteMsg(NimTransObj obj) throws RemoteException {
                call(9, obj);
            }

            @Override
            public void enterChatRoom(NimTransObj obj) throws RemoteException {
                call(10, obj);
            }

            @Override
            public void exitChatRoom(String roomId) throws RemoteException {
                call(11, roomId);
            }

            @Override
            public void updateContact(NimTransObj obj) throws RemoteException {
                call(12, obj);
            }

            @Override
            public String getAccId() throws RemoteException {
                return (String) call(13);
            }

            @Override
            public String getCurrentRoomId() throws RemoteException {
                return (String) call(14);
            }

            @Override
            public int getTotalUnreadCount() throws RemoteException {
                // The stub writes an Integer for code 15, which is unboxed here.
                return (Integer) call(15);
            }

            @Override
            public boolean inChatRoom(String roomId) throws RemoteException {
                return (Boolean) call(16, roomId);
            }

            @Override
            public void pullMessageListBlocked(NimTransObj obj) throws RemoteException {
                // The remote side fills its own copy of obj, so the result is copied back into the
                // caller's obj.
                copyBack(call(17, obj), obj);
            }

            @Override
            public void pullMessageListExTime(NimTransObj obj, long time, boolean isOld, int limit) throws RemoteException {
                // This order is the order the stub reads a[1], a[2] and a[3]: time, isOld, limit.
                call(18, obj, time, isOld, limit);
            }

            @Override
            public void queryRecentContacts(NimTransObj obj) throws RemoteException {
                call(19, obj);
            }

            @Override
            public void queryRecentContactsBlocked(NimTransObj obj) throws RemoteException {
                copyBack(call(20, obj), obj);
            }

            @Override
            public void querySpecificContact(NimTransObj obj) throws RemoteException {
                call(21, obj);
            }

            @Override
            public void sendChatRoomMessage(NimTransObj obj) throws RemoteException {
                call(22, obj);
            }

            @Override
            public void sendMessageReceipt(NimTransObj obj) throws RemoteException {
                call(23, obj);
            }

            @Override
            public void sendPrivateMessage(NimTransObj obj) throws RemoteException {
                call(24, obj);
            }

            @Override
            public void fetchMessageHistory(NimTransObj obj) throws RemoteException {
                copyBack(call(25, obj), obj);
            }
        }
    }
}

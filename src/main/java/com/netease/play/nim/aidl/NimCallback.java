/*
 * Defines a three-event callback that is carried over Binder: a transfer object, a custom
 * notification and a revoked-message notification. Stub is the receiving side. Its onTransact
 * checks the interface token and reads a presence int. When that int is non-zero, it rebuilds the
 * argument through the argument's CREATOR, then calls the matching method. Proxy2 is the sending
 * side and writes the same token, presence int and object under transaction codes 1, 2 and 3,
 * which match the switch in onTransact. asInterface chooses between the two: an object in the same
 * process is used directly, and a remote binder is wrapped in a proxy.
 */
package com.netease.play.nim.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NimCallback extends IInterface {
    void onTransObj(NimTransObj transObj) throws RemoteException;

    void onNotification(NimNotification notification) throws RemoteException;

    void onRevokeMessage(NimRevokeMsgNotification revokeNotification) throws RemoteException;

    abstract class Stub extends Binder implements NimCallback {
        /**
         * Returns the fallback that Proxy2 calls when a transaction is not delivered; when it is
         * null, nothing is called in that case.
         */
        public static NimCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it in the same process; the string must match the token Proxy2
            // writes and onTransact checks.
            attachInterface(this, "com.netease.play.nim.aidl.INimCallback");
        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface finds a
         * NimCallback, and otherwise a Proxy2 that sends each call across the binder.
         */
        public static NimCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.netease.play.nim.aidl.INimCallback");
            if (iin != null && iin instanceof NimCallback)
                return (NimCallback) iin;
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            NimTransObj _arg0;
            NimNotification _arg2;
            NimRevokeMsgNotification _arg1;
            // Each case reads exactly what the matching Proxy2 method wrote: the token, then an
            // int that is 0 for a null argument, then the object when present; unknown codes fall
            // through to Binder's own handling.
            switch (code) {
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.netease.play.nim.aidl.INimCallback");
                    return true;
                case 3:
                    // enforceInterface throws SecurityException if the token at the head of the
                    // parcel is not this descriptor, so a parcel meant for another interface never
                    // reaches onRevokeMessage.
                    data.enforceInterface("com.netease.play.nim.aidl.INimCallback");
                    if (data.readInt() != 0) {
                        _arg1 = NimRevokeMsgNotification.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // Nothing is written to reply, so the sender gets no result back from any of
                    // the three calls.
                    onRevokeMessage(_arg1);
                    return true;
                case 2:
                    data.enforceInterface("com.netease.play.nim.aidl.INimCallback");
                    if (data.readInt() != 0) {
                        _arg2 = NimNotification.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    onNotification(_arg2);
                    return true;
                case 1:
                    data.enforceInterface("com.netease.play.nim.aidl.INimCallback");
                    if (data.readInt() != 0) {
                        _arg0 = NimTransObj.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onTransObj(_arg0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements NimCallback {
            /**
             * Static, so one fallback is shared by every proxy; it is read only through
             * Stub.getDefaultImpl.
             */
            public static NimCallback sDefaultImpl;

            /**
             * Binder of the remote Stub; every call is sent through it and asBinder hands it back.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onTransObj(NimTransObj nimTransObjList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first because enforceInterface in onTransact reads it
                    // before anything else.
                    _data.writeInterfaceToken("com.netease.play.nim.aidl.INimCallback");
                    // The leading 1 or 0 tells the receiver whether an object follows, so a null
                    // argument arrives as null.
                    if (nimTransObjList != null) {
                        _data.writeInt(1);
                        nimTransObjList.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 1 selects onTransObj in onTransact and no reply parcel is passed; if
                    // transact returns false and a default implementation is set, the same call is
                    // made on that object locally instead.
                    if (!this.mRemote.transact(1, _data, null, 1) && NimCallback.Stub.getDefaultImpl() != null) {
                        NimCallback.Stub.getDefaultImpl().onTransObj(nimTransObjList);
                        return;
                    }
                } finally {
                    // Recycles the parcel on every path, including the early return and a thrown
                    // RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onNotification(NimNotification nimNotification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.play.nim.aidl.INimCallback");
                    if (nimNotification != null) {
                        _data.writeInt(1);
                        nimNotification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 selects onNotification in onTransact, with the same fallback rule as
                    // onTransObj.
                    if (!this.mRemote.transact(2, _data, null, 1) && NimCallback.Stub.getDefaultImpl() != null) {
                        NimCallback.Stub.getDefaultImpl().onNotification(nimNotification);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRevokeMessage(NimRevokeMsgNotification nimRevokeMsgNotification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.play.nim.aidl.INimCallback");
                    if (nimRevokeMsgNotification != null) {
                        _data.writeInt(1);
                        nimRevokeMsgNotification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 3 selects onRevokeMessage in onTransact, with the same fallback rule.
                    if (!this.mRemote.transact(3, _data, null, 1) && NimCallback.Stub.getDefaultImpl() != null) {
                        NimCallback.Stub.getDefaultImpl().onRevokeMessage(nimRevokeMsgNotification);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

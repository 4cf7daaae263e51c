/*
 * Hand-written Binder interface with two calls: invoke sends a service name and a RemoteCallInfo
 * and gets a Reply back, while notify sends two strings and returns nothing. Stub is the receiving
 * side: onTransact unpacks each transaction and calls the abstract methods a subclass supplies.
 * Proxy is the sending side and packs the same fields in the same order before calling transact.
 * asInterface chooses between the local Stub and a new Proxy, and both sides must agree on
 * DESCRIPTOR and the transaction codes.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransfer extends IInterface {

    Reply invoke(String name, RemoteCallInfo remoteCallInfo) throws RemoteException;
    void notify(String type, String data) throws RemoteException;

    abstract class Stub extends Binder implements ITransfer {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so a different value on either side makes the call be rejected.
         */
        private static final String DESCRIPTOR = "com.netease.cloudmusic.interprocesslib.remote.ITransfer";
        /**
         * These codes are part of the wire format shared with Proxy; renumbering only one side
         * sends calls to the wrong case or to super.onTransact.
         */
        static final int TRANSACTION_invoke = 1;
        static final int TRANSACTION_notify = 2;


        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // asInterface find it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when the binder lives in this
         * process, so those calls skip parceling; otherwise it returns a new Proxy that marshals
         * every call.
         */
        public static ITransfer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                if (iInterface instanceof ITransfer) {
                    return (ITransfer) iInterface;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // For this code the stub only answers with its descriptor string; no method is
                // called.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_invoke:
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    RemoteCallInfo remoteCallInfo = null;
                    // An int flag comes before the optional RemoteCallInfo: 0 means null was sent,
                    // and any other value means the object follows.
                    if (0 != data.readInt()) {
                        remoteCallInfo = RemoteCallInfo.CREATOR.createFromParcel(data);
                    }
                    Reply _result = this.invoke(name, remoteCallInfo);
                    // The exception header must come before the result so that Proxy's
                    // readException can consume it; after it comes 1 followed by the Reply, or 0
                    // for null.
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_notify:
                    data.enforceInterface(DESCRIPTOR);
                    String _type = data.readString();
                    String _data = data.readString();
                    this.notify(_type, _data);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ITransfer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Reply invoke(String name, RemoteCallInfo remoteCallInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Reply _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    if (remoteCallInfo != null) {
                        _data.writeInt(1);
                        remoteCallInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks until the remote onTransact returns; the write order above must
                    // mirror the read order there.
                    mRemote.transact(TRANSACTION_invoke, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = Reply.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or unparceling throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void notify(String type, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Flags 0 makes this a blocking call even though no reply is read, so the
                    // caller waits until the remote notify returns.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(data);
                    // notify不需要返回值，reply传null
                    mRemote.transact(TRANSACTION_notify, _data, null, 0);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

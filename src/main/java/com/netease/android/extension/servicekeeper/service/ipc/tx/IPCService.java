/*
 * Declares a Binder interface with five one-way operations (register and unregister a client with
 * a serial and callback, send a message between two pid strings, and send request and response
 * packs) and implements both ends of its transport by hand. The stub turns incoming transactions
 * back into calls on a subclass, and the private proxy flattens calls into Parcels sent to a
 * remote binder. Each operation has a fixed transaction code, and the proxy writes arguments in
 * exactly the order the stub reads them. asInterface picks the end a caller gets: the local object
 * when it lives in this process, otherwise a proxy.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCService extends IInterface {

    /**
     * Carried as TRANSACTION_TX_UNPUBLISH; any argument may be null, because a null parcelable
     * travels as a 0 flag and a null callback as a null binder.
     */
    void unregister(SKCSerial serialId, ClientBinderWrapper wrapper, IPCFunc callback) throws RemoteException;

    void sendResponse(final IPCPack pack, IPCFuncB requestFunc) throws RemoteException;

    void sendRequest(final IPCPack pack, IPCFuncB responseFunc) throws RemoteException;

    /**
     * Carried as TRANSACTION_TX_PUBLISH, with the same null rules as unregister.
     */
    void register(SKCSerial serialId, ClientBinderWrapper wrapper, IPCFunc callback) throws RemoteException;


    /**
     * Carried as TRANSACTION_TX_PUSH_MESSAGE; both pid strings are written before the pack and
     * read back in that order.
     */
    void sendMessage(String srcPid, String targetPid, final IPCPack pack) throws RemoteException;

    /**
     * Server side: subclasses supply the five operations, and onTransact unpacks each incoming
     * Parcel and calls the matching one on this object.
     */
    abstract class IPCServiceStub extends Binder implements IPCService {


        /**
         * Written as the interface token by every proxy call and checked by enforceInterface in
         * every operation case, so both processes must hold the identical string or the call fails
         * with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCServer";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION (1): publish 1, unpublish 2, message
         * 3, request 4, response 5; renumbering breaks calls between processes built with
         * different values.
         */
        static final int TRANSACTION_TX_PUBLISH = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_TX_UNPUBLISH = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_TX_PUSH_MESSAGE = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_TX_PUSH_PACK_REQUEST = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_TX_PUSH_PACK_RESPONSE = (IBinder.FIRST_CALL_TRANSACTION + 4);


        public IPCServiceStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPCService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // Returns the attached local object only for a binder from this process; for a
                // remote binder it gives null and a proxy is built instead.
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IPCService ? (IPCService) iin : new IPCServerProxy(binder);
            }
        }

        /**
         * Used by the proxy only as a fallback when transact returns false; it stays null unless
         * some code assigns defaultImpl.
         */
        public static IPCService getDefaultImpl() {
            return IPCServerProxy.defaultImpl;
        }

        /**
         * @param code  调用运行远程服务的指定业务函数code;FIRST_CALL_TRANSACTION 0X00000001~LAST_CALL_TRANSACTION 0X00ffffff
         * @param data  请求业务方法参数
         * @param reply 返回对象
         * @param flags 调用标志(如IBinder.FLAG_ONEWAY表示是异步调用)
         * @return true = 已处理该调用
         * @throws RemoteException
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // No case writes to reply, matching the proxy, which sends every operation one-way
            // with a null reply Parcel.
            switch (code) {
                // Answers the framework's descriptor query by writing DESCRIPTOR, so a caller can
                // check which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    //INTERFACE_TRANSACTION is a special Android defined constant
                    //对象接口的检测
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_TX_PUBLISH: {
                    data.enforceInterface(DESCRIPTOR);
                    SKCSerial serialId;
                    // A presence int precedes each parcelable: 0 means the proxy sent null and
                    // nothing else was written, non-zero means the object's fields follow.
                    if (data.readInt() != 0) {
                        serialId = SKCSerial.CREATOR.createFromParcel(data);
                    } else {
                        serialId = null;
                    }

                    ClientBinderWrapper remoteWrapper;
                    if (data.readInt() != 0) {
                        remoteWrapper = ClientBinderWrapper.CREATOR.createFromParcel(data);
                    } else {
                        remoteWrapper = null;
                    }
                    // The callback binder is read last, after both parcelables, because the proxy
                    // writes it last; reading out of order would misparse the Parcel.
                    IPCFunc callback = IPCFunc.Stub.asInterface(data.readStrongBinder());
                    this.register(serialId, remoteWrapper, callback);
                    return true;
                }
                case TRANSACTION_TX_UNPUBLISH: {
                    data.enforceInterface(DESCRIPTOR);
                    SKCSerial serialId;
                    if (data.readInt() != 0) {
                        serialId = SKCSerial.CREATOR.createFromParcel(data);
                    } else {
                        serialId = null;
                    }
                    ClientBinderWrapper remoteWrapper;
                    if (data.readInt() != 0) {
                        remoteWrapper = ClientBinderWrapper.CREATOR.createFromParcel(data);
                    } else {
                        remoteWrapper = null;
                    }
                    IPCFunc callback = IPCFunc.Stub.asInterface(data.readStrongBinder());
                    this.unregister(serialId, remoteWrapper, callback);
                    return true;
                }

                case TRANSACTION_TX_PUSH_MESSAGE: {
                    data.enforceInterface(DESCRIPTOR);
                    // Strings are read directly without a presence flag; readString returns null
                    // when the proxy wrote null.
                    String srcPid = data.readString();
                    String targetPid = data.readString();
                    IPCPack pack =
                            data.readInt() != 0 ? IPCPack.CREATOR.createFromParcel(data) : null;
                    this.sendMessage(srcPid, targetPid, pack);
                    return true;
                }
                case TRANSACTION_TX_PUSH_PACK_REQUEST: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCPack pack =
                            data.readInt() != 0 ? IPCPack.CREATOR.createFromParcel(data) : null;
                    // Named requestCallback here, but it is the IPCFuncB the proxy sent as
                    // responseFunc.
                    IPCFuncB requestCallback = IPCFuncB.Stub.asInterface(data.readStrongBinder());
                    this.sendRequest(pack, requestCallback);
                    return true;
                }

                case TRANSACTION_TX_PUSH_PACK_RESPONSE: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCPack pack =
                            data.readInt() != 0 ? IPCPack.CREATOR.createFromParcel(data) : null;
                    IPCFuncB requestCallback = IPCFuncB.Stub.asInterface(data.readStrongBinder());
                    this.sendResponse(pack, requestCallback);
                    return true;
                }

            }
            // Any other code goes to Binder's own handling, which covers the framework's special
            // transactions and reports false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: each method writes its arguments into a pooled Parcel and sends it to
         * remote with FLAG_ONEWAY, so the caller never waits for the service and gets no result
         * back.
         */
        private static class IPCServerProxy implements IPCService {


            //远程调用未被处理时使用的默认实现
            public static IPCService defaultImpl;

            /**
             * The binder that every proxied call is sent through and that asBinder returns.
             */
            private IBinder remote;                      //远程对象

            IPCServerProxy(IBinder remote) {
                this.remote = remote;
            }


            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void unregister(SKCSerial serialId, ClientBinderWrapper wrapper, IPCFunc callback) throws RemoteException {
                // The Parcel comes from the framework pool and is recycled in finally, so it goes
                // back even when writing or transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the serial, or just 0 for null, matching the flag the stub
                    // checks in its TRANSACTION_TX_UNPUBLISH case.
                    if (serialId != null) {
                        _data.writeInt(1);
                        serialId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (wrapper != null) {
                        _data.writeInt(1);
                        wrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder rather than skipped, so the stub's
                    // readStrongBinder still lines up.
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));


                    // With a null reply and FLAG_ONEWAY this returns once the transaction is
                    // queued; only a false result with a default set reroutes the call, and
                    // otherwise the call simply ends.
                    if (!remote.transact(TRANSACTION_TX_UNPUBLISH, _data, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (IPCService.IPCServiceStub.getDefaultImpl() != null) {
                            IPCService.IPCServiceStub.getDefaultImpl().unregister(serialId, wrapper, callback);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(String srcPid, String targetPid, IPCPack pack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Pid strings go first, unflagged, in the order the stub reads them back.
                    _data.writeString(srcPid);
                    _data.writeString(targetPid);
                    if (pack != null) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!remote.transact(TRANSACTION_TX_PUSH_MESSAGE, _data, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (IPCService.IPCServiceStub.getDefaultImpl() != null) {
                            IPCService.IPCServiceStub.getDefaultImpl().sendMessage(srcPid, targetPid, pack);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendRequest(IPCPack pack, IPCFuncB responseFunc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (pack != null) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The response callback travels as a binder so the receiving side can call
                    // back into this process later.
                    _data.writeStrongBinder(responseFunc != null ? responseFunc.asBinder() : null);
                    if (!remote.transact(TRANSACTION_TX_PUSH_PACK_REQUEST, _data, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (IPCService.IPCServiceStub.getDefaultImpl() != null) {
                            IPCService.IPCServiceStub.getDefaultImpl().sendRequest(pack, responseFunc);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendResponse(IPCPack pack, IPCFuncB requestFunc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (pack != null) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same layout as sendRequest but under the response code, so the stub routes
                    // it to sendResponse.
                    _data.writeStrongBinder(requestFunc != null ? requestFunc.asBinder() : null);
                    if (!remote.transact(TRANSACTION_TX_PUSH_PACK_RESPONSE, _data, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (IPCService.IPCServiceStub.getDefaultImpl() != null) {
                            IPCService.IPCServiceStub.getDefaultImpl().sendResponse(pack, requestFunc);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void register(SKCSerial serialId, ClientBinderWrapper wrapper, IPCFunc callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    if (serialId != null) {
                        _data.writeInt(1);
                        serialId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (wrapper != null) {
                        _data.writeInt(1);
                        wrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));

                    // Registration is also one-way: a failure in the service's register is not
                    // reported back to this caller.
                    if (!remote.transact(TRANSACTION_TX_PUBLISH, _data, null,
                            IBinder.FLAG_ONEWAY)) {
                        if (IPCService.IPCServiceStub.getDefaultImpl() != null) {
                            IPCService.IPCServiceStub.getDefaultImpl().register(serialId, wrapper, callback);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Binder IPC contract, in the standard AIDL shape, for managing video players across processes.
 * Stub.asInterface turns a binder into an IPlayerManager: in the same process it returns the local
 * Stub, otherwise a Proxy2. Proxy2 writes the interface token and arguments into a Parcel and
 * transacts by code. On the serving side, Stub.onTransact checks the token, reads the arguments in
 * the same order, calls the implementation, then writes a no-exception marker and any result.
 * Players travel as strong binders and are rebuilt with IVideoPlayer.Stub.asInterface.
 */
package com.netease.cloudmusic.video.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlayerManager extends IInterface{

    /**
     * Base for the serving implementation: subclasses supply the five operations, and this class
     * turns incoming transactions into calls to them.
     */
    abstract class Stub extends Binder implements IPlayerManager {

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process find this
            // object, so asInterface can skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 根据提供的接口返回对应的操作类。这时有两种情况，如果是在本进程内运行，直接返回本地实现。否则返回一个Stub.Proxy2类型的对象。
         */
        public static IPlayerManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            //查询本地实现
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor but not an IPlayerManager is not
            // cast; that binder gets a proxy instead.
            if (iInterface != null && iInterface instanceof IPlayerManager) {
                return (IPlayerManager) iInterface;
            } else {
                return new Proxy2(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub itself is the binder handed to other processes, so it returns itself.
            return this;
        }

        private static class Proxy2 implements IPlayerManager {
            /**
             * Fallback each proxy method uses when transact returns false; getDefaultImpl reads
             * it, and nothing in Stub assigns it.
             */
            public static IPlayerManager sDefaultImpl;
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerListener(IVideoPlayer player) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because the receiving onTransact's
                    // enforceInterface reads and checks it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null player is sent as a null binder.
                    _data.writeStrongBinder(player != null ? player.asBinder() : null);
                    // When transact returns false and a default implementation is set, the call
                    // goes to it instead; otherwise execution falls through to readException.
                    if (!this.remote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerListener(player);
                        return;
                    }
                    // Rethrows any exception that the serving side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void selectPlayer(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The index is the only argument; onTransact reads it back with readInt at the
                    // same position.
                    _data.writeInt(index);
                    if (!this.remote.transact(Stub.TRANSACTION_selectPlayer, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().selectPlayer(index);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void releaseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_releaseAll, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().releaseAll();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IVideoPlayer getPlayerAt(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IVideoPlayer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    if (!this.remote.transact(Stub.TRANSACTION_getPlayerAt, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The default implementation's result is returned directly, and the
                        // finally block still recycles both parcels.
                        return Stub.getDefaultImpl().getPlayerAt(index);
                    }
                    _reply.readException();
                    // The reply holds a binder, not a player object; IVideoPlayer.Stub.asInterface
                    // converts it back.
                    _result = IVideoPlayer.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public IVideoPlayer getPlayer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IVideoPlayer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_getPlayer, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPlayer();
                    }
                    _reply.readException();
                    _result = IVideoPlayer.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        public static IPlayerManager getDefaultImpl() {
            // One value for every proxy, because the field is static.
            return Stub.Proxy2.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read arguments in the order the matching Proxy2 method wrote them,
            // after enforceInterface has consumed the token.
            switch (code) {
                case TRANSACTION_getPlayer: {
                    // enforceInterface throws SecurityException if the token is not DESCRIPTOR,
                    // before any implementation method runs.
                    data.enforceInterface(DESCRIPTOR);
                    IVideoPlayer _result = this.getPlayer();
                    // The marker must come before the result, because the proxy calls
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getPlayerAt: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IVideoPlayer _result = this.getPlayerAt(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IVideoPlayer _arg0;
                    _arg0 = IVideoPlayer.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_selectPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.selectPlayer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_releaseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.releaseAll();
                    reply.writeNoException();
                    return true;
                }
                // The framework's descriptor query carries no token, so it is answered without
                // enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Codes this interface does not define go to Binder's own handling; a false
                    // result lets the proxy side fall back to its default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and both sides must agree on them;
         * renumbering breaks peers built against the old numbers.
         */
        static final int TRANSACTION_getPlayer = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getPlayerAt = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerListener = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_releaseAll = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_selectPlayer = (FIRST_CALL_TRANSACTION + 4);
    }

    IVideoPlayer getPlayer() throws RemoteException;

    IVideoPlayer getPlayerAt(int index) throws RemoteException;

    void registerListener(IVideoPlayer listener) throws RemoteException;

    void selectPlayer(int index) throws RemoteException;

    void releaseAll() throws RemoteException;

    /**
     * Interface token that every proxy call writes and onTransact checks; both sides must use the
     * same string.
     */
    String DESCRIPTOR = "com.netease.cloudmusic.video.aidl.IPlayerManager";
}

/*
 * Binder interface with a single one-way call, notifyMessage, through which a string and an
 * optional IPCPack are pushed to a client. Stub is the receiving side: it decodes incoming
 * transactions and calls notifyMessage on the subclass. asInterface returns the local Stub when
 * the binder lives in the same process. Otherwise it returns a Proxy that packs the arguments into
 * a transaction.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCClient extends IInterface {

  public static abstract class Stub extends Binder
      implements IPCClient {
    private static final String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCClient";

    static final int TRANSACTION_notifyMessage = 1;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }


    public static IPCClient asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IPCClient))) {
        return ((IPCClient) iin);
      }
      return new Stub.Proxy(obj);
    }


    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // Answers the standard descriptor query so that remote callers can check which interface
        // they reached.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_notifyMessage: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          _arg0 = data.readString();
          IPCPack _arg1;
          // This int marks whether an IPCPack follows: 1 means present and 0 means null, matching
          // the Proxy's encoding.
          if ((0 != data.readInt())) {
            _arg1 = IPCPack.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          this.notifyMessage(_arg0, _arg1);
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IPCClient {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }


      @Override
      public IBinder asBinder() {
        return mRemote;
      }


      @Override
      public void notifyMessage(String uniqueIdType, IPCPack ipcPack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(uniqueIdType);
          if ((ipcPack != null)) {
            _data.writeInt(1);
            ipcPack.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // FLAG_ONEWAY with a null reply makes the call return without waiting for the client. If
          // transact returns false and sDefaultImpl is set, the call is handed to sDefaultImpl.
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyMessage, _data, null, FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyMessage(uniqueIdType, ipcPack);
            return;
          }
        } finally {
          _data.recycle();
        }
      }

      /**
       * Static fallback shared by all proxies; it stays null until something assigns it.
       */
      public static IPCClient sDefaultImpl;
    }

    public static IPCClient getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }

  public void notifyMessage(String uniqueIdType, IPCPack ipcPack) throws RemoteException;
}

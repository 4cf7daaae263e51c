/*
 * Binder interface for setEnabled(boolean). asInterface returns the local IPCFuncB when the binder
 * is in this process. Otherwise it returns a Proxy that sends the flag as a blocking transaction
 * and rethrows any exception found in the reply.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCFuncB extends IInterface {

  public static abstract class Stub extends Binder implements IPCFuncB {
    private static final String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFuncB";

    static final int TRANSACTION_setEnabled = 1;

    public static IPCFuncB asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IPCFuncB))) {
        return ((IPCFuncB) iin);
      }
      return new IPCFuncB.Stub.Proxy(obj);
    }

    private static class Proxy implements IPCFuncB {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public void setEnabled(boolean state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The flag is encoded as the int 1 for true and 0 for false, so the receiving side must
          // read it with readInt.
          _data.writeInt(((state) ? (1) : (0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setEnabled, _data, _reply, 0);
          // When transact reports that it was not handled and sDefaultImpl is set, the call goes
          // there instead and the reply is not read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setEnabled(state);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public static IPCFuncB sDefaultImpl;
    }

    public static IPCFuncB getDefaultImpl() {
      return IPCFuncB.Stub.Proxy.sDefaultImpl;
    }
  }

  public void setEnabled(boolean state) throws RemoteException;
}

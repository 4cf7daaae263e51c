/*
 * Binder interface with a single two-way call, call, which takes no arguments. The Stub answers
 * the interface query and TRANSACTION_call by running call and writing a no-exception reply. The
 * Proxy sends the transaction, waits for the reply and rethrows any exception it carries.
 * asInterface returns the local object in the same process and a Proxy otherwise.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCFunc extends IInterface {

  public static abstract class Stub extends Binder implements IPCFunc {
    private static final String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc";

    static final int TRANSACTION_call = 1;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }


    public static IPCFunc asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IPCFunc))) {
        return ((IPCFunc) iin);
      }
      return new IPCFunc.Stub.Proxy(obj);
    }


    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_call: {
          data.enforceInterface(DESCRIPTOR);
          this.call();
          // Marks the reply as successful so that the Proxy's readException returns normally.
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IPCFunc {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }


      @Override
      public void call() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a blocking call that fills _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().call();
            return;
          }
          // Rethrows an exception reported in the reply. This step is skipped when the default
          // implementation handled the call.
          _reply.readException();
        } finally {
          // Both parcels come from Parcel.obtain and are recycled in finally, even when the call
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      public static IPCFunc sDefaultImpl;
    }

    public static IPCFunc getDefaultImpl() {
      return IPCFunc.Stub.Proxy.sDefaultImpl;
    }
  }

  public void call() throws RemoteException;
}

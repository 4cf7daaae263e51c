/*
 * Pairs a client's SKCSerial with its IBinder so that it can sit in subscriber sets and cross
 * process boundaries as a Parcelable.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import d.g.b.a.util.ObjectUtils;

public class ClientBinderWrapper implements Parcelable {

  private SKCSerial skcSerial;
  @NonNull
  private IBinder binder;

  public ClientBinderWrapper(SKCSerial skcSerial, @NonNull IBinder binder) {
    this.skcSerial = skcSerial;
    this.binder = binder;
  }

  @NonNull
  public IBinder getBinder() {
    return binder;
  }

  /**
   * Equality and hashCode use only skcSerial and ignore the binder. As a result, a set holds at
   * most one wrapper per client identity, even if that client registers again with a new binder.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ClientBinderWrapper that = (ClientBinderWrapper) o;
    return ObjectUtils.safeEquals(skcSerial, that.skcSerial);
  }

  @Override
  public int hashCode() {
    return ObjectUtils.hash(skcSerial);
  }

  @Override
  public String toString() {
    return "ClientBinderWrapper{" +
        "skcSerial=" + skcSerial +
        ", binder=" + binder +
        '}';
  }


  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the serial first, then the binder. The Parcel constructor reads them back in the same
   * order, and the two must stay in step.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.skcSerial, flags);
    dest.writeStrongBinder(this.binder);
  }

  protected ClientBinderWrapper(Parcel in) {
    this.skcSerial = in.readParcelable(SKCSerial.class.getClassLoader());
    this.binder = in.readStrongBinder();
  }

  public static final Creator<ClientBinderWrapper> CREATOR = new Creator<ClientBinderWrapper>() {
    @Override
    public ClientBinderWrapper createFromParcel(Parcel source) {
      return new ClientBinderWrapper(source);
    }

    @Override
    public ClientBinderWrapper[] newArray(int size) {
      return new ClientBinderWrapper[size];
    }
  };
}

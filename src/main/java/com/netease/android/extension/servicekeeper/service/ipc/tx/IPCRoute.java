/*
 * Describes where a pack came from and what extras it carries: the sender's SKCSerial, a
 * paramExtra bundle read by the server (for example LOCK__TTL and LOCK__SERVICE_UNIQUE_ID), and a
 * receiveExtra bundle.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class IPCRoute implements Parcelable {

  private SKCSerial fromSKCSerial;

  @Nullable
  private Bundle paramExtra;

  @Nullable
  private Bundle receiveExtra;

  public IPCRoute() {
  }

  public SKCSerial getFromSKCSerial() {
    return fromSKCSerial;
  }

  @Nullable
  public Bundle getParamExtra() {
    return paramExtra;
  }

  @Override
  public String toString() {
    return "IPCRoute{" +
        "fromSKCSerial=" + fromSKCSerial +
        ", paramExtra=" + paramExtra +
        ", receiveExtra=" + receiveExtra +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order is serial, paramExtra, receiveExtra, and the Parcel constructor must read in
   * that same order. writeBundle and readBundle carry null bundles, so either extra may be absent.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.fromSKCSerial, flags);
    dest.writeBundle(this.paramExtra);
    dest.writeBundle(this.receiveExtra);
  }

  protected IPCRoute(Parcel in) {
    this.fromSKCSerial = in.readParcelable(SKCSerial.class.getClassLoader());
    this.paramExtra = in.readBundle();
    this.receiveExtra = in.readBundle();
  }

  public static final Creator<IPCRoute> CREATOR = new Creator<IPCRoute>() {
    @Override
    public IPCRoute createFromParcel(Parcel source) {
      return new IPCRoute(source);
    }

    @Override
    public IPCRoute[] newArray(int size) {
      return new IPCRoute[size];
    }
  };
}

/*
 * Message envelope for IPC calls: an optional Parcelable payload plus the IPCRoute that names the
 * sender and carries its extras. The lock controller, for example, reads a StringParcel key from
 * the content and reads the TTL and service id from the route.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IPCPack<Content extends Parcelable> implements Parcelable {

  @Nullable
  private Content content;
  @NonNull
  private IPCRoute ipcRoute;

  @Nullable
  public Content getContent() {
    return content;
  }

  @NonNull
  public IPCRoute getIpcRoute() {
    return ipcRoute;
  }

  @Override
  public String toString() {
    return "IPCPack{" +
        "content=" + content +
        ", ipcRoute=" + ipcRoute +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The content is written before the route and read back in that order. writeParcelable records
    // the class name, so readParcelable can rebuild the concrete content type.
    dest.writeParcelable(this.content, flags);
    dest.writeParcelable(this.ipcRoute, flags);
  }

  protected IPCPack(Parcel in) {
    this.content = in.readParcelable(IPCPack.class.getClassLoader());
    this.ipcRoute = in.readParcelable(IPCRoute.class.getClassLoader());
  }

  public static final Creator<IPCPack> CREATOR = new Creator<IPCPack>() {
    @Override
    public IPCPack createFromParcel(Parcel source) {
      return new IPCPack(source);
    }

    @Override
    public IPCPack[] newArray(int size) {
      return new IPCPack[size];
    }
  };
}

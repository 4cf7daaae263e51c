/*
 * Base class for parcelable broadcast requests that carry a network type and a process id;
 * subclasses write these two fields first and then append their own.
 */
package com.netease.httpdns.provider.receiver.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收到本地的广播请求实体类
 */
@Deprecated
public abstract class BroadcastRequest implements Parcelable {
    protected String networkType;
    protected Integer pid;

    protected BroadcastRequest(Parcel in) {
        networkType = in.readString();
        // readValue paired with writeValue keeps a null pid as null instead of forcing it to a
        // primitive int.
        pid = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "BroadcastRequest{" +
                "networkType='" + networkType + '\'' +
                ", pid=" + pid +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkType);
        dest.writeValue(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

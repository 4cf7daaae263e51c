/*
 * Carries one RevokeMsgNotification across Binder for NimCallback.onRevokeMessage. Its only state
 * is that object, which is written by Java serialization and read back with a cast in the Parcel
 * constructor that CREATOR calls, so both sides must stay in step.
 */
package com.netease.play.nim.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

public class NimRevokeMsgNotification implements Parcelable {
    private RevokeMsgNotification notification;

    public NimRevokeMsgNotification() {}

    public RevokeMsgNotification getNotification() {
        return notification;
    }

    public void setNotification(RevokeMsgNotification notification) {
        this.notification = notification;
    }

    public static final Creator<NimRevokeMsgNotification> CREATOR = new Creator<NimRevokeMsgNotification>() {
        @Override
        public NimRevokeMsgNotification createFromParcel(Parcel source) {
            return new NimRevokeMsgNotification(source);
        }

        @Override
        public NimRevokeMsgNotification[] newArray(int size) {
            return new NimRevokeMsgNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(notification);
    }

    protected NimRevokeMsgNotification(Parcel in) {
        // Expects exactly one serialized value at the read position, as writeToParcel writes it,
        // and casts it back.
        notification = (RevokeMsgNotification) in.readSerializable();
    }
}

/*
 * Wraps one CustomNotification so it can cross Binder as a Parcelable, for
 * NimCallback.onNotification. The wrapped object is written with Java serialization and read back
 * with a cast, so writeToParcel and the Parcel constructor must stay symmetric.
 */
package com.netease.play.nim.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class NimNotification implements Parcelable {
    private CustomNotification notification;

    public NimNotification() {}

    public CustomNotification getNotification() {
        return notification;
    }

    public void setNotification(CustomNotification notification) {
        this.notification = notification;
    }

    public static final Creator<NimNotification> CREATOR = new Creator<NimNotification>() {
        @Override
        public NimNotification createFromParcel(Parcel source) {
            return new NimNotification(source);
        }

        @Override
        public NimNotification[] newArray(int size) {
            return new NimNotification[size];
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

    protected NimNotification(Parcel in) {
        // Reads the single serialized value that writeToParcel wrote; a null written there comes
        // back as null.
        notification = (CustomNotification) in.readSerializable();
    }
}

/*
 * Carries a nullable Long through a Parcel as a flag byte, followed by a long only when a value
 * exists.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class LongParcel implements Parcelable {

    private Long payload;

    protected LongParcel(Parcel in) {
        // A 0 flag means null and nothing more is read. Otherwise a long follows, in the order
        // writeToParcel writes it.
        if (in.readByte() == 0) {
            payload = null;
        } else {
            payload = in.readLong();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes a single 0. For example, Long.MAX_VALUE writes 1 then that long, so no value
        // is reserved as a marker.
        if (null == payload) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(payload);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LongParcel> CREATOR = new Creator<LongParcel>() {

        @Override
        public LongParcel createFromParcel(Parcel in) {
            return new LongParcel(in);
        }

        @Override
        public LongParcel[] newArray(int size) {
            return new LongParcel[size];
        }
    };
}

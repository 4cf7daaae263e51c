/*
 * Carries a nullable Integer through a Parcel as a presence flag byte, followed by an int only
 * when a value exists.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class IntParcel implements Parcelable {

    private Integer payload;

    protected IntParcel(Parcel in) {
        // The flag decides how much to read. 0 gives null, and anything else reads one int after
        // the flag.
        if (in.readByte() == 0) {
            payload = null;
        } else {
            payload = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes one 0 byte. For example, 42 writes 1 and then 42, matching the constructor's
        // read order.
        if (null == payload) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(payload);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IntParcel> CREATOR = new Creator<IntParcel>() {
        @Override
        public IntParcel createFromParcel(Parcel in) {
            return new IntParcel(in);
        }

        @Override
        public IntParcel[] newArray(int size) {
            return new IntParcel[size];
        }
    };
}

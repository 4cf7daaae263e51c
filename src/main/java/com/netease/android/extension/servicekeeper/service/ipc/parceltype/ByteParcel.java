/*
 * Carries a nullable Byte through a Parcel as a presence flag byte, followed by the value byte
 * only when a value exists.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteParcel implements Parcelable {

    private Byte payload;

    protected ByteParcel(Parcel in) {
        // The flag is read first. A 0 means null and nothing more is read, and any other flag
        // means one value byte follows.
        if (in.readByte() == 0) {
            payload = null;
        } else {
            payload = in.readByte();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes a single 0. A value such as 5 writes 1 then 5, two bytes in the order the
        // constructor reads them.
        if (null == payload) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeByte(payload);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ByteParcel> CREATOR = new Creator<ByteParcel>() {
        @Override
        public ByteParcel createFromParcel(Parcel in) {
            return new ByteParcel(in);
        }

        @Override
        public ByteParcel[] newArray(int size) {
            return new ByteParcel[size];
        }
    };
}

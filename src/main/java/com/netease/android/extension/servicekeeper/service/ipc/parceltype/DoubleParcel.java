/*
 * Carries a nullable Double through a Parcel as a flag byte, followed by an 8-byte double only
 * when a value exists.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class DoubleParcel implements Parcelable {

    private Double payload;

    protected DoubleParcel(Parcel in) {
        // A flag of 0 means null and stops reading. Any other flag means a double follows, so the
        // read order must match writeToParcel.
        if (in.readByte() == 0) {
            payload = null;
        } else {
            payload = in.readDouble();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes one 0 byte. For example, 2.5 writes a 1 and then 2.5, so NaN and infinities
        // pass through as ordinary values.
        if (null == payload) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(payload);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoubleParcel> CREATOR = new DoubleCreator();

    private static class DoubleCreator implements Creator<DoubleParcel> {

        @Override
        public DoubleParcel createFromParcel(Parcel in) {
            return new DoubleParcel(in);
        }

        @Override
        public DoubleParcel[] newArray(int size) {
            return new DoubleParcel[size];
        }
    }
}

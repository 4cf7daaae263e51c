/*
 * Carries a nullable Float through a Parcel as a flag byte, followed by a float only when a value
 * exists.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatParcel implements Parcelable {

    private Float payload;

    protected FloatParcel(Parcel in) {
        // A 0 flag yields null with nothing else read. Any other flag is followed by a float
        // written by writeToParcel.
        if (in.readByte() == 0) {
            payload = null;
        } else {
            payload = in.readFloat();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes a single 0. For example, 1.5f writes 1 then 1.5f, the same order the
        // constructor reads.
        if (null == payload) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(payload);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FloatParcel> CREATOR = new Creator<FloatParcel>() {

        @Override
        public FloatParcel createFromParcel(Parcel in) {
            return new FloatParcel(in);
        }

        @Override
        public FloatParcel[] newArray(int size) {
            return new FloatParcel[size];
        }
    };
}

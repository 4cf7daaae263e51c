/*
 * Carries a nullable Boolean through a Parcel as exactly one byte, so null survives the trip as
 * null rather than false.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanParcel implements Parcelable {

    private Boolean payload;

    protected BooleanParcel(Parcel in) {
        // Any byte other than 0 or 1 reads as false, because only 1 passes the b == 1 test.
        byte b = in.readByte();
        // 0 = null, 1 = true, 2 = false
        payload = b == 0 ? null : b == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the reader. For example, Boolean.FALSE is written as 2 and read back as false,
        // because 2 is neither 0 nor 1.
        dest.writeByte((byte) (payload == null ? 0 : payload ? 1 : 2));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BooleanParcel> CREATOR = new Creator<BooleanParcel>() {
        @Override
        public BooleanParcel createFromParcel(Parcel in) {
            return new BooleanParcel(in);
        }

        @Override
        public BooleanParcel[] newArray(int size) {
            return new BooleanParcel[size];
        }
    };
}

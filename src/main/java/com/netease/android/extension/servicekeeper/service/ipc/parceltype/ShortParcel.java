/*
 * Carries a nullable Short through a Parcel as one int, with Integer.MAX_VALUE standing for null.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortParcel implements Parcelable {

    private Short payload;

    protected ShortParcel(Parcel in) {
        int c = in.readInt();
        // A short spans -32768 to 32767, so the marker cannot collide with a value. For example,
        // -5 travels as int -5 and casts back exactly.
        payload = c == Integer.MAX_VALUE ? null : (short) c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When payload is null, the marker branch avoids unboxing. Otherwise the short is widened
        // to int.
        dest.writeInt(payload == null ? Integer.MAX_VALUE : payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public static final Creator<ShortParcel> CREATOR = new Creator<ShortParcel>() {

        @Override
        public ShortParcel createFromParcel(Parcel in) {
            return new ShortParcel(in);
        }

        @Override
        public ShortParcel[] newArray(int size) {
            return new ShortParcel[size];
        }
    };
}

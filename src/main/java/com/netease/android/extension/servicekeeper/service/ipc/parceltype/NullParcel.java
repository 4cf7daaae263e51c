/*
 * Marks an empty slot in a Parcel by writing and reading exactly one byte, which stays 0 for
 * instances made with the public constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class NullParcel implements Parcelable {

    private byte payload;

    /**
     * The only public constructor. Its instances keep payload at the default 0.
     */
    public NullParcel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte so the reading constructor has a matching byte to consume.
        dest.writeByte(payload);
    }

    protected NullParcel(Parcel in) {
        payload = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NullParcel> CREATOR = new Creator<NullParcel>() {
        @Override
        public NullParcel createFromParcel(Parcel in) {
            return new NullParcel(in);
        }

        @Override
        public NullParcel[] newArray(int size) {
            return new NullParcel[size];
        }
    };
}

/*
 * Passes a Bundle payload through a Parcel. The writer uses writeBundle and the Parcel constructor
 * uses readBundle, so the two stay symmetric.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CharArrayParcel implements Parcelable {

    /**
     * This empty default only lasts until the Parcel constructor assigns the Bundle it reads.
     */
    private Bundle payload = new Bundle();

    protected CharArrayParcel(Parcel in) {
        payload = in.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by the exact field name CREATOR when unparcelling, so renaming it
     * breaks reading.
     */
    public static final Creator<CharArrayParcel> CREATOR = new Creator<CharArrayParcel>() {
        @Override
        public CharArrayParcel createFromParcel(Parcel in) {
            return new CharArrayParcel(in);
        }

        @Override
        public CharArrayParcel[] newArray(int size) {
            return new CharArrayParcel[size];
        }
    };
}

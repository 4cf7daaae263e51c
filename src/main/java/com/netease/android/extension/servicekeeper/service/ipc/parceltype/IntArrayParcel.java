/*
 * Transports a Bundle payload through a Parcel with writeBundle and readBundle, and CREATOR is a
 * static nested IntArrayCreator.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class IntArrayParcel implements Parcelable {

    /**
     * Holds an empty Bundle until the Parcel constructor overwrites it with the one it reads.
     */
    private Bundle payload = new Bundle();

    protected IntArrayParcel(Parcel in) {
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
     * The name CREATOR and the public static modifiers are what Android looks for when
     * unparcelling.
     */
    public static final Creator<IntArrayParcel> CREATOR = new IntArrayCreator();

    private static class IntArrayCreator implements Creator<IntArrayParcel> {

        @Override
        public IntArrayParcel createFromParcel(Parcel in) {
            return new IntArrayParcel(in);
        }

        @Override
        public IntArrayParcel[] newArray(int size) {
            return new IntArrayParcel[size];
        }
    }
}

/*
 * Wraps a Bundle so it can pass through a Parcel. writeToParcel writes it with writeBundle, and
 * CREATOR rebuilds an instance from readBundle, so both sides share a single-Bundle layout.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BooleanArrayParcel implements Parcelable {

    /**
     * The empty default is replaced by the Bundle read in the Parcel constructor.
     */
    private Bundle payload = new Bundle();

    protected BooleanArrayParcel(Parcel in) {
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
     * Android looks up the public static field named CREATOR to rebuild instances, so its name and
     * modifiers must stay unchanged.
     */
    public static final Creator<BooleanArrayParcel> CREATOR = new Creator<BooleanArrayParcel>() {
        @Override
        public BooleanArrayParcel createFromParcel(Parcel in) {
            return new BooleanArrayParcel(in);
        }

        @Override
        public BooleanArrayParcel[] newArray(int size) {
            return new BooleanArrayParcel[size];
        }
    };
}

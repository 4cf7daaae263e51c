/*
 * Carries a Bundle payload through a Parcel using writeBundle on the way out and readBundle on the
 * way in, with a static nested creator.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class LongArrayParcel implements Parcelable {

    /**
     * Replaced by the Bundle read from the Parcel when CREATOR builds an instance.
     */
    private Bundle payload = new Bundle();

    protected LongArrayParcel(Parcel in) {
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
     * Android unparcels this type through the public static field named CREATOR, so keep the name
     * and modifiers.
     */
    public static final Creator<LongArrayParcel> CREATOR = new LongArrayCreator();

    private static class LongArrayCreator implements Creator<LongArrayParcel> {

        @Override
        public LongArrayParcel createFromParcel(Parcel in) {
            return new LongArrayParcel(in);
        }

        @Override
        public LongArrayParcel[] newArray(int size) {
            return new LongArrayParcel[size];
        }
    }
}

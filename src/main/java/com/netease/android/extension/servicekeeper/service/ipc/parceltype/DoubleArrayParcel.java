/*
 * Sends its Bundle payload through a Parcel with writeBundle and restores it with readBundle,
 * using a named static creator class rather than an anonymous one.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DoubleArrayParcel implements Parcelable {

    /**
     * Empty until replaced by the Bundle the Parcel constructor reads.
     */
    private Bundle payload = new Bundle();

    protected DoubleArrayParcel(Parcel in) {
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
     * Must stay a public static field named CREATOR for Android to rebuild instances. The nested
     * class is static, so it holds no outer instance.
     */
    public static final Creator<DoubleArrayParcel> CREATOR = new DoubleArrayCreator();

    private static class DoubleArrayCreator implements Creator<DoubleArrayParcel> {

        @Override
        public DoubleArrayParcel createFromParcel(Parcel in) {
            return new DoubleArrayParcel(in);
        }

        @Override
        public DoubleArrayParcel[] newArray(int size) {
            return new DoubleArrayParcel[size];
        }
    }
}

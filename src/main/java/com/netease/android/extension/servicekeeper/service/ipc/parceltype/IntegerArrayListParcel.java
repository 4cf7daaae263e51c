/*
 * Moves a Bundle payload across a Parcel. The writer calls writeBundle, the Parcel constructor
 * calls readBundle, and a named static creator class rebuilds instances.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class IntegerArrayListParcel implements Parcelable {

    /**
     * Starts as an empty Bundle. The Parcel constructor replaces it with the Bundle it reads, so
     * built instances hold the read value.
     */
    private Bundle payload = new Bundle();

    protected IntegerArrayListParcel(Parcel in) {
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
     * Must remain a public static field called CREATOR, since Android looks it up by that name.
     */
    public static final Creator<IntegerArrayListParcel> CREATOR = new IntegerArrayListCreator();

    private static class IntegerArrayListCreator implements Creator<IntegerArrayListParcel> {

        @Override
        public IntegerArrayListParcel createFromParcel(Parcel in) {
            return new IntegerArrayListParcel(in);
        }

        @Override
        public IntegerArrayListParcel[] newArray(int size) {
            return new IntegerArrayListParcel[size];
        }
    }
}

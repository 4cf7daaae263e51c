/*
 * Holds one name string shared by the wrappers; setName rejects null, but readFromParcel assigns
 * whatever the parcel holds, null included.
 */
package com.netease.cloudmusic.core.interprocess.wrapper;

import android.os.Parcel;

public class BaseWrapper {
    private String mName;

    public String getName() {
        return mName;
    }

    public void readFromParcel(Parcel in) {
        mName = in.readString();
    }

    protected void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        mName = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }
}

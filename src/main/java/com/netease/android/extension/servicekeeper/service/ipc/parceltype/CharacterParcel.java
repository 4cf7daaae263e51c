/*
 * Carries a nullable Character through a Parcel as one int, with Integer.MAX_VALUE standing for
 * null.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class CharacterParcel implements Parcelable {

    private Character payload;

    protected CharacterParcel(Parcel in) {
        int c = in.readInt();
        // A char only spans 0 to 65535, so the marker never collides with a real value. For
        // example, 'A' travels as 65 and comes back as 'A'.
        payload = c == Integer.MAX_VALUE ? null : (char) c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When payload is null, the marker branch is taken and payload is never unboxed. Otherwise
        // the char is widened to int.
        dest.writeInt(payload == null ? Integer.MAX_VALUE : payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CharacterParcel> CREATOR = new Creator<CharacterParcel>() {
        @Override
        public CharacterParcel createFromParcel(Parcel in) {
            return new CharacterParcel(in);
        }

        @Override
        public CharacterParcel[] newArray(int size) {
            return new CharacterParcel[size];
        }
    };
}

/*
 * Holds one experiment's name, assigned group, status and optional client settings, and flattens
 * them to a Parcel in a fixed order so they can cross process or component boundaries.
 */
package com.netease.cloudmusic.abtest2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One experiment as the server lists it: name, the group this user is in, status and the
 * client-side settings of the experiment.
 */
public class ABTestConfig implements Parcelable {

    public String abtestname;
    public String abtestgroup;
    public int status;
    public Map<String, Object> clientConfig;

    public ABTestConfig() {
    }

    protected ABTestConfig(Parcel in) {
        abtestname = in.readString();
        abtestgroup = in.readString();
        status = in.readInt();
        // A 1 flag means a map follows; the read order (name, group, status, flag, map) must
        // mirror writeToParcel, or later fields read the wrong bytes.
        if (in.readInt() == 1) {
            clientConfig = new HashMap<>();
            // The map is read with this class's loader to resolve its values.
            in.readMap(clientConfig, getClass().getClassLoader());
        }
    }

    /**
     * A running experiment (status 1) with a group assigned.
     */
    public boolean isEnable() {
        // Example: status 1 with group "" is not enabled.
        return status == 1 && abtestgroup != null && !abtestgroup.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abtestname);
        dest.writeString(abtestgroup);
        dest.writeInt(status);
        // Writing the flag lets a null map come back as null rather than empty.
        dest.writeInt(clientConfig != null ? 1 : 0);
        if (clientConfig != null) {
            dest.writeMap(clientConfig);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ABTestConfig> CREATOR = new Creator<ABTestConfig>() {
        @Override
        public ABTestConfig createFromParcel(Parcel in) {
            return new ABTestConfig(in);
        }

        @Override
        public ABTestConfig[] newArray(int size) {
            return new ABTestConfig[size];
        }
    };
}

/*
 * Holds a server's host, port, preferred and backup entries, all as strings, and can be passed
 * through a Parcel or printed as JSON.
 */
package com.netease.httpdns.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAddress implements Parcelable {

    private String host;
    private String port;
    private String prefer;
    private String backup;


    /**
     * Reads host, port, prefer, backup, the same order writeToParcel writes them; changing one
     * side alone misaligns every field after it.
     */
    protected ServerAddress(Parcel in) {
        host = in.readString();
        port = in.readString();
        prefer = in.readString();
        backup = in.readString();
    }

    public static final Creator<ServerAddress> CREATOR = new Creator<ServerAddress>() {
        @Override
        public ServerAddress createFromParcel(Parcel in) {
            return new ServerAddress(in);
        }

        @Override
        public ServerAddress[] newArray(int size) {
            return new ServerAddress[size];
        }
    };

    @Override
    public String toString() {
        // backup is not included, and a null field leaves its key out.
        JSONObject jo = new JSONObject();
        try {
            jo.put("port", port);
            jo.put("host", host);
            jo.put("prefer", prefer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(port);
        dest.writeString(prefer);
        dest.writeString(backup);
    }
}

/*
 * Holds one DNS server record (host, address, IP stack type and creation time) and moves it
 * between processes through an Android Parcel. The Parcel constructor must read the fields in the
 * same order that writeToParcel writes them. The IP stack type travels as its enum ordinal, with
 * -1 standing for null.
 */
package com.netease.httpdns.provider.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.httpdns.module.IpStackType;

/**
 * dns服务器ip数据实体类
 */
public class DNSServer implements Parcelable {

    private String host;
    private String address;
    private IpStackType type;
    private long timestamp;

    public DNSServer() {
        this(null, null, null);
    }

    public DNSServer(String host, String address, IpStackType type) {
        this.host = host;
        this.address = address;
        this.type = type;
        // The timestamp is the construction time in milliseconds; the no-argument constructor also
        // sets it through this path.
        this.timestamp = System.currentTimeMillis();
    }

    protected DNSServer(Parcel in) {
        host = in.readString();
        address = in.readString();
        int tmpType = in.readInt();
        // A value of -1 decodes to null, and any other value indexes IpStackType.values(), so
        // reordering the enum constants changes how stored ordinals decode.
        type = tmpType == -1 ? null : IpStackType.values()[tmpType];
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(address);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DNSServer> CREATOR = new Creator<DNSServer>() {
        @Override
        public DNSServer createFromParcel(Parcel in) {
            return new DNSServer(in);
        }

        @Override
        public DNSServer[] newArray(int size) {
            return new DNSServer[size];
        }
    };
}

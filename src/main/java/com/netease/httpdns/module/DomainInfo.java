/*
 * Carries the resolution of one domain: its IPv4, IPv6 and selected IP lists, with TTL, refresh
 * time, speed-test results, the preferred IP, whether it came from cache, and the network type. It
 * can be passed through a Parcel and rendered as JSON text.
 */
package com.netease.httpdns.module;

import android.os.Parcel;
import android.os.Parcelable;

import d.g.b.a.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名对应的IP信息
 */
public class DomainInfo implements Parcelable{

    /** 域名 */
    private String domain;

    /** IPV4地址列表 */
    private List<String> ipList;

    /** IPV6地址列表 */
    private List<String> ipv6List;

    /** 使用的IP列表 */
    private List<String> useIpList;

    /** TTL缓存时间 */
    private long ttl;

    /** 更新时间 */
    private long refreshTime;

    /** 是否经过IP测速 */
    private boolean score;

    /** 优选IP */
    private String prefer;

    /** IPV4测速延时 */
    private int ipv4ScoreDelay;

    /** IPV6测速延时 */
    private int ipv6ScoreDelay;

    private boolean fromCache;

    private String networkType;

    /**
     * All fields start null, zero or false.
     */
    public DomainInfo() {}

    @Override
    public String toString() {
        // Produces a subset of the fields as JSON; ipv6ScoreDelay and fromCache are left out, each
        // list key appears only when its list is non-empty, and a null string value drops its key.
        JSONObject jo = new JSONObject();
        try {
            jo.put("domain", domain);
            jo.put("refreshTime", refreshTime);
            jo.put("score", score);
            jo.put("prefer", prefer);
            jo.put("ipv4ScoreDelay", ipv4ScoreDelay);
            jo.put("networkType", networkType);
            jo.put("ttl", ttl);
            if (!CollectionUtils.isEmpty(ipList)) {
                jo.put("ip", new JSONArray(ipList));
            }
            if (!CollectionUtils.isEmpty(ipv6List)) {
                jo.put("ipv6", new JSONArray(ipv6List));
            }
            if (!CollectionUtils.isEmpty(useIpList)) {
                jo.put("useIp", new JSONArray(useIpList));
            }
        } catch (JSONException e) {
            // If a put fails, the fields added before it are still returned.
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
        // The write order here must match the read order in the Parcel constructor field by field;
        // booleans are written as one byte, 1 or 0.
        dest.writeString(this.domain);
        dest.writeStringList(this.ipList);
        dest.writeStringList(this.ipv6List);
        dest.writeStringList(this.useIpList);
        dest.writeLong(this.ttl);
        dest.writeLong(this.refreshTime);
        dest.writeByte(this.score ? (byte) 1 : (byte) 0);
        dest.writeString(this.prefer);
        dest.writeInt(this.ipv4ScoreDelay);
        dest.writeInt(this.ipv6ScoreDelay);
        dest.writeByte(this.fromCache ? (byte) 1 : (byte) 0);
        dest.writeString(this.networkType);
    }

    protected DomainInfo(Parcel in) {
        this.domain = in.readString();
        // A list written as null is read back as null.
        this.ipList = in.createStringArrayList();
        this.ipv6List = in.createStringArrayList();
        this.useIpList = in.createStringArrayList();
        this.ttl = in.readLong();
        this.refreshTime = in.readLong();
        // Any nonzero byte reads as true.
        this.score = in.readByte() != 0;
        this.prefer = in.readString();
        this.ipv4ScoreDelay = in.readInt();
        this.ipv6ScoreDelay = in.readInt();
        this.fromCache = in.readByte() != 0;
        this.networkType = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<DomainInfo> CREATOR = new Creator<DomainInfo>() {
        @Override
        public DomainInfo createFromParcel(Parcel source) {
            return new DomainInfo(source);
        }

        @Override
        public DomainInfo[] newArray(int size) {
            return new DomainInfo[size];
        }
    };
}

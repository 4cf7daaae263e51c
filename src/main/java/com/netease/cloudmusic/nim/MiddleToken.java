/*
 * Holds an IM account id and token returned by the token endpoint, along with the uid and client
 * type it was issued for and a list of addresses. tokenValid decides whether a cached token can
 * serve another request, and getBizType turns a type number into a business name string.
 */
package com.netease.cloudmusic.nim;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;
import java.util.List;

public class MiddleToken implements Serializable, INoProguard {
    private static final long serialVersionUID = -28996954875338290L;

    private String accId;
    private String token;

    private int type;
    private String uid;

    private List<String> addr;
    private boolean readAddr;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<String> getAddr() {
        return addr;
    }

    public void setAddr(List<String> addr) {
        this.addr = addr;
    }

    public boolean isReadAddr() {
        return readAddr;
    }

    public void setReadAddr(boolean readAddr) {
        this.readAddr = readAddr;
    }

    @Override
    public String toString() {
        // Prints only accId and token; uid, type, addr and readAddr are left out.
        return "MiddleToken{" +
                "accId='" + accId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Reusable only when uid equals otherUid exactly, so a null uid never matches, and both types
     * land on the same side of NimTokenProvider.isApiBizType; the two types need not be equal.
     */
    public boolean tokenValid(String otherUid, int otherType) {
        return uid != null && uid.equals(otherUid) && NimTokenProvider.isApiBizType(type) == NimTokenProvider.isApiBizType(otherType);
    }

    /**
     * Types 3 and 4 share one name, and any unlisted type, such as 0, 1 or 9, falls to the
     * default.
     */
    public static String getBizType(int type) {
        switch (type) {
            case 2:
                return "socialLive";
            case 3:
            case 4:
                return "music_privateMsg";
            case 5:
                return "music_funClub";
            case 6:
                return "music_listenTogether";
            case 7:
                return "music_appreciationGame";
            case 8:
                return "ksong";
            default:
                return "iplay";
        }
    }
}

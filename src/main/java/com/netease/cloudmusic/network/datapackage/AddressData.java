/*
 * Serializable holder for four string values: two addresses, a secret and a 5G address, each with
 * a plain getter and setter.
 */
package com.netease.cloudmusic.network.datapackage;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

public class AddressData implements INoProguard, Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1431852980620547793L;
    private String teleAddr;
    private String uniSecret;
    private String uniAddr;
    private String uniAddr5g;

    public String getTeleAddr() {
        return teleAddr;
    }

    public String getUniAddr() {
        return uniAddr;
    }

    public String getUniAddr5g() {
        return uniAddr5g;
    }

    public String getUniSecret() {
        return uniSecret;
    }

    public void setTeleAddr(String teleAddr) {
        this.teleAddr = teleAddr;
    }

    public void setUniAddr(String uniAddr) {
        this.uniAddr = uniAddr;
    }

    public void setUniAddr5g(String uniAddr5g) {
        this.uniAddr5g = uniAddr5g;
    }

    public void setUniSecret(String uniSecret) {
        this.uniSecret = uniSecret;
    }
}

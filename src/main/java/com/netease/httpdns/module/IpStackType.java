/*
 * Lists the IP stack environments, each with a numeric code and a description; parse turns a code
 * back into its constant.
 */
package com.netease.httpdns.module;

/**
 * IP栈的类型
 */
public enum IpStackType {

    /** ipv4单栈 */
    NETWORK_IPV4(16, "IPV4单栈环境"),

    /** ipv6单栈 */
    NETWORK_IPV6(32, "IPV6单栈环境"),

    /** 双栈环境 */
    NETWORK_IPV4_AND_IPV6(64, "IPV4、IPV6双栈环境"),

    /** 未知网络 */
    NETWORK_UNKNOWN(80, "未知网络");

    private int code;

    private String desc;

    IpStackType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Searches values in order; a code with no match, such as 48, gives NETWORK_UNKNOWN, just as
     * code 80 does.
     */
    public static IpStackType parse(int typeCode) {
        for (IpStackType type : values()) {
            if (typeCode == type.getCode()) {
                return type;
            }
        }
        return NETWORK_UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

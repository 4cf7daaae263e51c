/*
 * Gender values, each paired with a fixed integer code read through getCode, counting up from 0
 * for Unknown.
 */
package com.netease.lookabroad.appcommon.profile;

public enum Gender {
    Unknown(0),
    Male(1),
    Female(2),
    ;

    private final int code;

    Gender(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}

/*
 * Profile roles, each carrying a fixed integer code from 1 to 3 that getCode returns.
 */
package com.netease.lookabroad.user.vm;

public enum ProfileRole {
    /**
     * 房管
     */
    Manager(1),
    /**
     * 屏蔽
     */
    Block(2),
    /**
     * 禁言
     */
    Mute(3);

    private final int code;
    ProfileRole(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}

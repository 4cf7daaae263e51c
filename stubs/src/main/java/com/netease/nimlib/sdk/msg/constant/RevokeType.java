// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.msg.constant;

public enum RevokeType {
    UNDEFINED(-1), P2P_DELETE_MSG(7), TEAM_DELETE_MSG(8), P2P_ONE_WAY_DELETE_MSG(13), TEAM_ONE_WAY_DELETE_MSG(14);

    private final int value;

    RevokeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.RevokeType;
import java.io.Serializable;

public class RevokeMsgNotification implements Serializable {
    private final IMMessage message;
    private final String revokeAccount;
    private final RevokeType revokeType;

    public RevokeMsgNotification(IMMessage message, String revokeAccount, RevokeType revokeType) {
        this.message = message;
        this.revokeAccount = revokeAccount;
        this.revokeType = revokeType;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }

    public RevokeType getRevokeType() {
        return revokeType;
    }
}

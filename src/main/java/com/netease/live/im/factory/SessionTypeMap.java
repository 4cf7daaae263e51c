/*
 * Maps each SessionTypeEnum ordinal to a small switch label: P2P gives 1, Team gives 2, and every
 * other session type keeps the array default 0.
 */
package com.netease.live.im.factory;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 会话类型枚举到 switch 分支的映射
 */
public final class SessionTypeMap {
    public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum = new int[SessionTypeEnum.values().length];

    static {
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum[SessionTypeEnum.P2P.ordinal()] = 1;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum[SessionTypeEnum.Team.ordinal()] = 2;
    }
}

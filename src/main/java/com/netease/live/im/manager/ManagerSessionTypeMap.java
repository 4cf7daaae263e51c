/*
 * Maps each SessionTypeEnum ordinal to a switch label: P2P gives 1, System gives 2 and ChatRoom
 * gives 3. Types not listed, such as Team, keep the default 0.
 */
package com.netease.live.im.manager;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 会话类型枚举到 switch 分支的映射
 */
public final class ManagerSessionTypeMap {
    /**
     * The array is sized by the enum's value count, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum = new int[SessionTypeEnum.values().length];

    static {
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum[SessionTypeEnum.P2P.ordinal()] = 1;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum[SessionTypeEnum.System.ordinal()] = 2;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$SessionTypeEnum[SessionTypeEnum.ChatRoom.ordinal()] = 3;
    }
}

/*
 * Maps each MsgTypeEnum ordinal to a switch label: audio gives 1 and image gives 2, while all
 * other message types stay at the default 0.
 */
package com.netease.live.im.processor;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * 消息类型枚举到 switch 分支的映射
 */
public final class MsgTypeMap {
    public static final int[] $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum = new int[MsgTypeEnum.values().length];

    static {
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.audio.ordinal()] = 1;
        $SwitchMap$com$netease$nimlib$sdk$msg$constant$MsgTypeEnum[MsgTypeEnum.image.ordinal()] = 2;
    }
}

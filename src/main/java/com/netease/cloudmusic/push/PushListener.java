package com.netease.cloudmusic.push;

import androidx.annotation.NonNull;

/**
 * 处理通知的监听类
 */
public interface PushListener {
    /**
     * 注册推送
     *
     * @param registered 是否注册
     * @param errorCode 出错代码
     */
    void onPushRegistered(boolean leakDetected, String errorCode, boolean registered);

    /**
     * 收到推送消息
     *
     * @param pushMeta 收到的推送消息
     */
    void onPushReceived(@NonNull PushMeta pushMeta);

    /**
     * 点击通知栏收到推送消息
     *
     * @param pushMeta 收到的推送消息
     */
    void onPushClicked(@NonNull PushMeta pushMeta);

    /**
     * 通知栏消息被删除
     *
     * @param pushMeta 通知栏的推送消息
     */
    void onPushDismissed(@NonNull PushMeta pushMeta);

    /**
     * 通知栏的消息被清除了
     */
    void onPushCleared();
}

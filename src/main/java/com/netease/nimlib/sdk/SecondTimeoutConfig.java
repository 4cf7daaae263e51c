/*
 * Serializable holder for one long send-message timeout, zero until assigned.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * 秒级超时时间
 */
public class SecondTimeoutConfig implements Serializable {
    /**
     * 发送消息秒级超时
     */
    public long sendMessageSecondTimeout;

    public SecondTimeoutConfig() {
        sendMessageSecondTimeout = 0L;
    }
}

package com.netease.cloudmusic.push;

/**
 * 注册推送token的回调方法
 */
public interface PushTokenCallback {

    /**
     * 注册Token的结果
     *
     * @param token token令牌
     * @param registered 是否注册过，true 表示注册过
     */
    void onTokenResult(String token, boolean registered);
}

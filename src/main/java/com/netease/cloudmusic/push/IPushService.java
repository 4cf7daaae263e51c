package com.netease.cloudmusic.push;

import com.netease.cloudmusic.INoProguard;

/**
 * Push service contract; extends INoProguard so its names survive shrinking.
 */
public interface IPushService extends INoProguard {

    /**
     * Broadcast actions used to pause and resume push handling.
     */
    String BROADCAST_ACTIONS_PUSH_PAUSE_ACTION = "com.netease.cloudmusic.action.PUSH_PAUSE_ACTION";
    String BROADCAST_ACTIONS_PUSH_RESUME_ACTION = "com.netease.cloudmusic.action.PUSH_RESUME_ACTION";

    /**
     * 注册推送
     */
    void registerPush();

    /**
     * 解绑推送设备token和用户id的关系
     *
     * @param tokenCallback 推送Token的回调类
     */
    void unRegisterPush(PushTokenCallback tokenCallback);

    /**
     * 获取设备token
     *
     * @return String 返回设备的token
     */
    String getDeviceToken();

    /**
     * 设置user_account
     *
     * @param uid 用户id
     */
    void setUserAccount(String uid);

    /**
     * 获取token类型
     */
    String getDeviceTokenType();

    /**
     * 清除角标
     */
    void clearBadgeForEMUI8AndUp();

    /**
     * 判断当前的手机是否支持华为的角标
     *
     * @return boolean true -支持，false -不支持
     */
    boolean isSupportHuaweiBadge();

}

/*
 * Wraps one int flag for mobile user registration or reactivation.
 */
package com.netease.loginapi.expose.vo;

/**
 * 手机用户注册(重新激活)信息
 */
public class MobileUserRegInfo {
    public int flag;

    public MobileUserRegInfo(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}

/*
 * Holds a mail user's registration details: username, mobile, password and SMS code. All four are
 * set once in the constructor and can be read through the public fields or the getters. No checks
 * are made on them.
 */
package com.netease.loginapi.expose.vo;

/**
 * 邮箱用户注册信息
 */
public class MailUserRegisterInfo {
    public String username;
    public String mobile;
    public String password;
    public String smscode;

    public MailUserRegisterInfo(String username, String mobile, String password, String smscode) {
        this.username = username;
        this.mobile = mobile;
        this.password = password;
        this.smscode = smscode;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getSmscode() {
        return smscode;
    }
}

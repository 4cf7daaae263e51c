/*
 * Supplied for a one-click login: the ticket and its mobile number.
 */
package com.netease.loginapi.expose;

/**
 * 一键登录票据
 */
public interface OnePassLoginTicket {
    String getTicket();

    String getMobile();
}

/*
 * One constant per SDK operation, each carrying the INELoginAPI message code sent on success; the
 * first four share their names with paths in ApiPaths.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.INELoginAPI;

/**
 * SDK的接口; code 为接口成功时的消息码
 */
public enum URSAPI {
    SDK_INIT(INELoginAPI.HANDLER_REQUEST_INIT_APP_SUCCESS),
    AQUIRE_SMS_CODE(INELoginAPI.SMS_CODE_AQUIRE_SUCCESS),
    VERTIFY_SMS_CODE(INELoginAPI.SMS_CODE_VERTIFY_SUCCESS),
    EXCHANGE_OAUTH_TOKEN(INELoginAPI.HANDLER_REQUEST_OAUTH_LOGIN_SUCCESS),
    Code_FACEBOOK_LOGIN(INELoginAPI.FACEBOOK_LOGIN),
    Code_GOOGLE_LOGIN(INELoginAPI.GOOGLE_LOGIN),
    AQUIRE_WEB_TICKET(INELoginAPI.AQUIRE_WEB_TICKET_SUCCESS);

    /**
     * Public and final, so callers read the code directly.
     */
    public final int code;

    URSAPI(int code) {
        this.code = code;
    }
}

/*
 * Each path is appended to the host set in NEConfig; URSAPI has one entry per path with the same
 * name.
 */
package com.netease.loginapi;

/**
 * URS接口路径(相对 {@link NEConfig#getHost()})
 */
public interface ApiPaths {
    String SDK_INIT = "/interfaces/initMobApp.do";
    String AQUIRE_SMS_CODE = "/interfaces/mobile/aquireSmsCode.do";
    String VERTIFY_SMS_CODE = "/interfaces/mobile/vertifySmsCode.do";
    String EXCHANGE_OAUTH_TOKEN = "/interfaces/oauth/exchangeToken.do";
}

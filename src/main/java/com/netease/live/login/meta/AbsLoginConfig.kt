/*
 * Abstract base holding URS, QQ and WeChat account settings as private vals, so neither subclasses
 * nor other classes can read or replace them.
 */
package com.netease.live.login.meta

/**
 * 登录配置需要的信息
 */
abstract class AbsLoginConfig {
    // urs
    private val URS_PRODUCT: String = ""

    private val URS_BIZID: String = ""

    private val URS_SERVER_PUBKEY: String = ""

    private val URS_CLIENT_PRIKEY: String = ""

    // qq账号体系
    private val QQ_APP_ID: String = ""

    private val QQ_APP_SECRET: String = ""

    // 微信账号体系
    private val WEIXIN_APP_ID: String = ""

    private val WEIXIN_APP_SECRET: String = ""

    private val WEIXIN_AUTH_URL: String = ""
}

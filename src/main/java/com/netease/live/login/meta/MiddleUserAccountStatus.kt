/*
 * Account status codes matched against MiddleLoginUser.status; code 3 has no entry, and UNKNOWN is
 * -1.
 */
package com.netease.live.login.meta

/**
 * 登录状态
 */
enum class MiddleUserAccountStatus(val status:Int) {

    UNKNOWN(-1),

    /**
     * 用户未注册
     */
    WaitInit(0),

    /**
     * 用户注册成功
     */
    Normal(1),

    /**
     * 用户已注销
     */
    Delete(2),

    /**
     * 匿名用户
     */
    Anonymous(4),



}

/*
 * Integer codes for login channels; the codes are sparse, so look entries up by type rather than
 * by ordinal.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.INoProguard

/**
 * 登录类型
 */
enum class MiddleLoginType(val type: Int) : INoProguard{
    No(-1),
    Phone(1),
    Weibo(2),
    QQ(5),
    Wechat(10),
    /**
     * facebook
     */
    Facebook(11),
    Google(12),
    CloudMusic(15),
    UNKNOWN(0x63)

}

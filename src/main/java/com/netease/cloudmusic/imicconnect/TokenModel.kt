/*
 * Token model where role defaults to 2, expireTime to 0 and token to empty.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

class TokenModel : AbsModel(), INoProguard {
    var role = 2
    var expireTime: Long = 0
    var token = ""
}

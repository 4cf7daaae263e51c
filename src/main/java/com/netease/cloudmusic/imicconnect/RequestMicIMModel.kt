/*
 * Plain model of request fields, where userId and channel default to empty strings rather than
 * null.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

class RequestMicIMModel : AbsModel() {
    var user: MicUser? = null
    var action = 0
    var sort = 0
    var userId = ""
    var serverTime: Long = 0
    var channel = ""
}

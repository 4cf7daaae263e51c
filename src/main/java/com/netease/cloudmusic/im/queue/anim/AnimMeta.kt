/*
 * Base for animation items built from a message. It copies the message's time and type at
 * construction and exposes that time as receiveTime for queue ordering; isVideo holds when type
 * equals 6.
 */
package com.netease.cloudmusic.im.queue.anim

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.Priorable

abstract class AnimMeta<MSG : AbsMessage> : Priorable {
    var url: String? = null
    var file: String? = null
    var md5: String? = null
    var type: Int = 0
    val receiveTimeValue: Long
    val msgType: Int

    override val receiveTime: Long
        get() = receiveTimeValue

    val isVideo: Boolean
        get() = type == 6

    constructor(message: MSG) {
        receiveTimeValue = message.time
        msgType = message.type
    }
}

package com.netease.cloudmusic.im

import java.io.Serializable

/**
 * Told when a message has finished building content that needed extra work (images, user data).
 */
interface MessageCallback {
    fun onMessageResult(msg: AbsMessage, customResult: Serializable?)
}

/*
 * Factory contract that turns a MessageWrapper into an AbsMessage, or null, for each message
 * source.
 */
package com.netease.cloudmusic.im

interface MessageFactory {
    fun fromNtfMessage(msgType: Int, wrapper: MessageWrapper): AbsMessage?
    fun fromIMMessage(type: Int, wrapper: MessageWrapper): AbsMessage?
    fun fromIMP2pMessage(type: Int, wrapper: MessageWrapper): AbsMessage? = null
}

/*
 * Keeps ImMessage registrations per id in arrival order; dispatch hands each one for that id to
 * the subclass's handle. Duplicates are kept and called again, and an id with no registrations
 * does nothing.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import com.netease.cloudmusic.im.MessageWrapper

abstract class ImMessageCallback {

    private val handlersById = HashMap<Int, ArrayList<ImMessage>>()

    fun register(message: ImMessage) {
        var list = handlersById[message.id]
        if (list == null) {
            list = ArrayList()
            handlersById[message.id] = list
        }
        list.add(message)
    }

    fun dispatch(messageId: Int, message: MessageWrapper) {
        val list = handlersById[messageId]
        list?.forEach {
            handle(it, message)
        }
    }

    abstract fun handle(info: ImMessage, message: MessageWrapper)
}

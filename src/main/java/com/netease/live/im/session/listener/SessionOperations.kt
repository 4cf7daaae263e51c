package com.netease.live.im.session.listener

/**
 * What can be done to a session as a whole.
 */
interface SessionOperations {
    fun setPinned(pinned: Boolean)
}

package com.netease.lookabroad.privateMsg.session.structure

import java.io.Serializable

/**
 * Fans red-dot event on FANS_EVENT_KEY: unchecked new fans in total and the ones added since the
 * last notification. Serializable, since the event center also broadcasts it to the app's other
 * processes.
 */
data class FansEvent(val totalUncheck: Long, val incrementalCount: Long) : Serializable

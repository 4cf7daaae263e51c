package com.netease.lookabroad.privateMsg.session.structure

/**
 * Fans red-dot event on FANS_EVENT_KEY: unchecked new fans in total and the ones added since the
 * last notification.
 */
data class FansEvent(val totalUncheck: Long, val incrementalCount: Long)

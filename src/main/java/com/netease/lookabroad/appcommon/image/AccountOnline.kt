package com.netease.lookabroad.appcommon.image

/**
 * An account counts as online when its last sign-on is later than its last sign-off.
 */
fun accountIsOnline(lastOnlineTime: Long, lastOfflineTime: Long): Boolean =
    lastOnlineTime > 0 && lastOnlineTime > lastOfflineTime

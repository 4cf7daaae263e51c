package com.netease.live.login.abroad.interfaces

import com.netease.cloudmusic.common.list.change.StatusResult

/**
 * The results of the stages of one chain run, keyed by stage class.
 */
class LoginTaskHolder<P, R> {
    val results: MutableMap<Class<*>, Any?> = HashMap()

    @Suppress("UNCHECKED_CAST")
    fun resultOf(stage: Class<*>): StatusResult<P, R>? = results[stage] as? StatusResult<P, R>
}

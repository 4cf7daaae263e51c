/*
 * Groups four optional user numbers, all null by default, as a Serializable data class.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class Properties(
        var experience: Long? = null,
        var level: Int? = null,
        var specialUserNo: Long? = null,
        var userNo: Int? = null
) : Serializable, INoProguard

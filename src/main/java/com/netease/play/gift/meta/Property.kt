package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * How many of a panel item the user holds; version grows with each local change so older server
 * answers can be told apart.
 */
class Property @JvmOverloads constructor(var num: Int = 0, var version: Int = 0, var promotionVO: Any? = null) : INoProguard, Serializable {
    var expiredTime: Long = 0
}

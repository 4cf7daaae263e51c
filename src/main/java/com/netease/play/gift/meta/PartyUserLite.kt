package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * A gift receiver as the send request and the gift messages carry it.
 */
class PartyUserLite : INoProguard, Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var avatarUrl: String = ""
    var position: Int = 0
}

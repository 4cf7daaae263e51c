/*
 * Holds a card's link, main and secondary titles, and image address as nullable strings.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

class Card : INoProguard, Serializable {
    var url: String? = null
    var majorTitle: String? = null
    var minorTitle: String? = null
    var imgUrl: String? = null
}

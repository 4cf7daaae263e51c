/*
 * Result of a gift send: status code, message, property and balance, which defaults to -1.
 */
package com.netease.play.gift.send

import com.netease.cloudmusic.INoProguard
import com.netease.play.gift.meta.Property

open class GiftResult : INoProguard {

    var code: Int = 0

    var msg = ""

    var property: Property? = null

    var balance: Int = -1
}

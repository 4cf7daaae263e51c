/*
 * Holds one gift tag with its type, name, background attributes and optional panel code.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class GiftTags(
    var tagType: String?,
    var tagName: String?,
    var backgroundAttr: BackgroundAttr?,
    var panelCode: String? = null
) : Serializable, INoProguard

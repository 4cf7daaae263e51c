/*
 * md5 is the only constructor property, so equals and copy ignore url.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * 礼物通用资源结构
 */
data class CommonResource(
    var md5: String = ""
) : Serializable, INoProguard {
    var url = ""
}

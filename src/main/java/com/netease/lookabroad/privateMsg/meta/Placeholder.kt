/*
 * Describes one placeholder in message text, typed as color or URL by the companion constants,
 * with optional underline.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

class Placeholder : INoProguard, Serializable {

    var type: String? = null
    var text: String? = null
    var value: String? = null
    var params: String? = null
    var url: String? = null

    var isUnderLine: Boolean = false

    /**
     * The click handler is skipped when the object is Java-serialized.
     */
    @Transient // 不参与序列化
    var linkClick: LinkClick? = null

    companion object {
        const val TYPE_COLOR = "COLOR"
        const val TYPE_URL = "URL"
    }
}

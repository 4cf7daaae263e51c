/*
 * Holds optional paging bounds and a cursor for a request, and writes size and cursor out as a
 * JSON parameter string.
 */
package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.utils.JSONUtils
import java.io.Serializable

data class PageData(var from: Int? = null, var to: Int? = null, var size: Int? = null, var cursor: String? = null): Serializable, INoProguard {
    @Transient
    var total: Long = 0

    @Transient
    var extra: Long = 0

    /**
     * A null size becomes the text "null" through the string template.
     */
    fun toJsonParameterString() = JSONUtils.buildJsonString("size", "$size", "cursor", cursor)
}

/*
 * A JSON-mapped result holding one success flag that defaults to false.
 */
package com.netease.lookabroad.appcommon.version

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReviewResult(
    var success: Boolean = false
) : INoProguard

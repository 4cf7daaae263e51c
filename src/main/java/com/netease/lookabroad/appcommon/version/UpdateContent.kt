/*
 * Serializable holder of title, content and confirm strings, each defaulting to empty when absent
 * from JSON.
 */
package com.netease.lookabroad.appcommon.version

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UpdateContent(
    val title: String = "",
    val content: String = "",
    val confirm: String = "",
): Serializable

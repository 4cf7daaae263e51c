/*
 * Serializable holder of three UpdateContent values under _en, _in and _zh, each defaulting to an
 * all-empty UpdateContent.
 */
package com.netease.lookabroad.appcommon.version

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UpdateInfo(
    val _en: UpdateContent = UpdateContent(),
    val _in: UpdateContent = UpdateContent(),
    val _zh: UpdateContent = UpdateContent(),
) : Serializable

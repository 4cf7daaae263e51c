/*
 * Moshi-adapted model holding a list of address strings, a code that defaults to 200 and an error
 * description.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AloneChatRoomAddress(
        val addr: List<String>,
        val yunxinCode: Int = 200,
        val yunxinErrorDesc: String = ""
) : INoProguard

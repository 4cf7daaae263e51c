/*
 * Holds a recovery code, a live id and tip text, and Moshi generates its JSON adapter.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecoveryInfo(
    val reCode: Int,
    val liveId: Long,
    val tipInfo: String
) : INoProguard

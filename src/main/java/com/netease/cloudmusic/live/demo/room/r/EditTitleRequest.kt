/*
 * Carries a new room title and the live id it applies to.
 */
package com.netease.cloudmusic.live.demo.room.r

class EditTitleRequest(
    val title: String,
    val liveId: Long
)

/*
 * Management flags for a room; each is null when not provided.
 */
package com.netease.cloudmusic.live.demo.room.detail

data class RoomManagementMeta(
    val blocked: Boolean? = null,
    val muted: Boolean? = null,
    val isManager: Boolean? = null
)

/*
 * Input to the background plugin; either URL may be null, and an empty string is treated like
 * null.
 */
package com.netease.cloudmusic.live.demo.background.presenter

data class RoomBackgroundInfo(
    val staticBackgroundUrl: String? = null,
    val dynamicBackgroundUrl: String? = null,
)

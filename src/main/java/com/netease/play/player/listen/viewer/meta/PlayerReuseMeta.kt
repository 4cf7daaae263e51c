/*
 * Pairs a player id with a mutable reuse flag.
 */
package com.netease.play.player.listen.viewer.meta

data class PlayerReuseMeta(
    val playerId: Int = 0,
    var reuse: Boolean = false
)

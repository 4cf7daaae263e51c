/*
 * Registration pairing a message id with its seq; pending starts true.
 */
package com.netease.cloudmusic.live.hybrid.bridge

class ImMessage(
    val id: Int,
    val seq: String
) {
    var pending: Boolean = true
}

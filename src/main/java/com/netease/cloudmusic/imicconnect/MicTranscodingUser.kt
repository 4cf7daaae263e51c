package com.netease.cloudmusic.imicconnect

/**
 * One user's place in the transcoded (mixed) stream layout.
 */
class MicTranscodingUser(val uid: Long) {
    var x = 0
    var y = 0
    var width = 0
    var height = 0
    var alpha = 1.0f
    var audioChannel = 0
    var zOrder = 0
}

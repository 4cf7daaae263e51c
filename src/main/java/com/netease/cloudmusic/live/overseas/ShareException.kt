/*
 * Plain exception that pairs an integer error code with its message.
 */
package com.netease.cloudmusic.live.overseas

class ShareException(val code: Int, message: String) : Exception(message)

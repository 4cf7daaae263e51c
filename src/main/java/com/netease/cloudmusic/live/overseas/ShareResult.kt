/*
 * Share outcome for one platform key: result, code and an optional message.
 */
package com.netease.cloudmusic.live.overseas

data class ShareResult(val platform: String, val result: Int, val code: Int, val message: String?)

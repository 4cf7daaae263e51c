/*
 * Shared header that the record classes embed as logBasic: a logType code, a request id and a URL.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class LogRecordBasic(
    val logType: Int,
    val requestId: String,
    val url: String
) : INoProguard {
    /**
     * Codes for logType, 0 through 4, one per record kind.
     */
    companion object {
        const val LOG_TYPE_REQUEST = 0
        const val LOG_TYPE_RESPONSE = 1
        const val LOG_TYPE_PAIR = 2
        const val LOG_TYPE_ERROR = 3
        const val LOG_TYPE_HEADERS_MAP = 4
    }
}

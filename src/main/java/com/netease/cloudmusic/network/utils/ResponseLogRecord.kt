/*
 * Immutable response log entry with log basics, status info, headers and body, plus split fields
 * that default to false and 0.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class ResponseLogRecord(
    val logBasic: LogRecordBasic,
    val responseBasic: ResponseBasic,
    val responseHeaders: Map<String, String>,
    val responseBody: String,
    val split: Boolean = false,
    val splitIndex: Int = 0
) : INoProguard {
    companion object {
        /**
         * The two limits multiply to 6,000 × 30 = 180,000.
         */
        const val BODY_MAX_SIZE_PER_SPLIT = 6_000
        const val BODY_MAX_SPLITS = 30
    }
}

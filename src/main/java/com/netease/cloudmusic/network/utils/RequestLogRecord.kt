/*
 * Request log entry whose headers are stored as an Int key rather than inline.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class RequestLogRecord(
    val logBasic: LogRecordBasic,
    val requestBasic: RequestBasic,
    val requestHeadsKey: Int,
    val requestBody: String
) : INoProguard

/*
 * Pairs a LogRecordBasic header with one entry's error text.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class ErrorLogRecord(
    val logBasic: LogRecordBasic,
    val error: String
) : INoProguard

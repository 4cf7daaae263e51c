/*
 * Holds an Int key and a headers string under a LogRecordBasic header.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class HeadersMappingRecord(
    val logBasic: LogRecordBasic,
    val key: Int,
    val headersStr: String
) : INoProguard

/*
 * Attaches a LogRecordBasic header to one ParamsEncryptPair.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class ParamsEncryptPairRecord(
    val logBasic: LogRecordBasic,
    val pair: ParamsEncryptPair
) : INoProguard

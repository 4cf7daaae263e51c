/*
 * Holds original params text and its encrypt string, carried by ParamsEncryptPairRecord.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class ParamsEncryptPair(
    val originalParams: String,
    val encrypt: String
) : INoProguard

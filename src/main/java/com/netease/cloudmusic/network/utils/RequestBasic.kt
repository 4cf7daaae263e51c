/*
 * Summarizes a request; contentLength is kept as a String, not a number.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class RequestBasic(
    val requestMethod: String,
    val protocol: String,
    val contentLength: String
) : INoProguard

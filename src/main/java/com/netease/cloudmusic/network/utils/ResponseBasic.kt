/*
 * Response status code; message defaults to null and costTime to 0.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.INoProguard

data class ResponseBasic(val code: Int, val message: String? = null, val costTime: Long = 0) : INoProguard

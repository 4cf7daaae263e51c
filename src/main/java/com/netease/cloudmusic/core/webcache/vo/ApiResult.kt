/*
 * Holds one HTTP reply: status code, body text, headers, URL.
 */
package com.netease.cloudmusic.core.webcache.vo

data class ApiResult(val status: Int,
                     val body: String,
                     val header: Map<String, String>,
                     val url: String)

/*
 * Holds private CDN, URL, session key, gsl and user id fields for one stream.
 */
package com.netease.live.audiochat.meta

class PlayMeta {
    private var cdnType: String? = null
    private var cdnIp: String? = null
    private var url: String? = null
    private var sessionKey: String? = null
    private var gsl = 0
    private var userId: String? = null
}

/*
 * get is marked @MainThread and takes a channel, an online flag, and an optional config and status
 * callback.
 */
package com.netease.cloudmusic.imicconnect

import androidx.annotation.MainThread
import com.netease.cloudmusic.INoProguard

/**
 *   生成对应的MicInterface
 */
interface MicFactory:  INoProguard {
    @MainThread
    fun get(channel: MicChannel, isOnline: Boolean, config: MicConfigBuilder?, statusCallback: MicStatusCallback?): IMicInterface
}

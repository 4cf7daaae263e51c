/*
 * Hands out the mic interface: every get call configures the single MicManager.instance with the
 * given channel, online flag and config, then returns it, so all callers share one object carrying
 * the latest settings.
 */
package com.netease.cloudmusic.micconnect

import com.netease.cloudmusic.imicconnect.IMicInterface
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicConfigBuilder
import com.netease.cloudmusic.imicconnect.MicFactory
import com.netease.cloudmusic.imicconnect.MicStatusCallback

class MicFactoryImpl : MicFactory {
    override fun get(
        channel: MicChannel,
        isOnline: Boolean,
        config: MicConfigBuilder?,
        statusCallback: MicStatusCallback?
    ): IMicInterface {
        return MicManager.instance.apply {
            config(channel, isOnline, config)
        }
    }
}

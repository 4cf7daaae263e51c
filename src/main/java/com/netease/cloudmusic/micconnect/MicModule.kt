/*
 * Registers a MicFactoryImpl under MicFactory in ServiceLocator, so lookups made after init find
 * it.
 */
package com.netease.cloudmusic.micconnect

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.imicconnect.MicFactory

class MicModule {
    companion object {
        fun init() {
            ServiceLocator.registerService(MicFactory::class.java, MicFactoryImpl())
        }
    }
}

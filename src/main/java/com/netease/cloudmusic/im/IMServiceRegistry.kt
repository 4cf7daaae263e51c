/*
 * Registers an IMImpl instance as the IIMService implementation with ServiceLocator2.
 */
package com.netease.cloudmusic.im

import com.netease.cloudmusic.common.ServiceLocator2

class IMServiceRegistry {
    companion object {
        fun init() {
            ServiceLocator2.register(IIMService::class.java, IMImpl())
        }
    }
}

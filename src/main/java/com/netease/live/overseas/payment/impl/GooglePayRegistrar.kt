package com.netease.live.overseas.payment.impl

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.live.overseas.payment.GooglePayGateway

class GooglePayRegistrar {
    companion object Installer {
        // Binds the Google Pay implementation to its service interface.
        fun register() {
            // Registers a fresh instance on every call; callers should invoke this once at
            // startup.
            ServiceLocator2.register(
                GooglePayGateway::class.java, GooglePayInterfaceImpl()
            )
        }
    }
}

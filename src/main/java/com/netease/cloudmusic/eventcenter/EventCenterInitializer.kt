/*
 * Performs one-time startup. The first init call publishes the core through the service locator
 * and registers its receiver, and any later call returns at once.
 */
package com.netease.cloudmusic.eventcenter

import android.content.Context
import androidx.annotation.MainThread
import com.netease.cloudmusic.common.ServiceLocator2
import java.util.concurrent.atomic.AtomicBoolean

class EventCenterInitializer {

    companion object {

        private val initialized = AtomicBoolean(false)

        @MainThread
        fun init(mContext: Context) {
            if (initialized.getAndSet(true))
                return

            ServiceLocator2.register(IEventCenter::class.java, EventCenterCore)

            EventCenterCore.init(mContext)
        }
    }
}

/*
 * Acts as a no-argument factory: each call looks up the event center in ServiceLocator again and
 * asks it for a SingleMessageObserverProvider, caching nothing.
 */
package com.netease.lookabroad.privateMsg.holder

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.observer.SingleMessageObserverProvider

object EventCenterProvider : () -> SingleMessageObserverProvider {
    override fun invoke(): SingleMessageObserverProvider {
        return ServiceLocator.getService(IEventCenter::class.java)
            .run {
                of(SingleMessageObserverProvider::class.java)
            }
    }
}

/*
 * Calling init registers SessionSupervisor with ServiceLocator2 as the ISessionService
 * implementation.
 */
package com.netease.live.im.manager

import com.netease.cloudmusic.common.ServiceLocator2

class SessionServiceHolder{
    companion object {
        fun init(){
            ServiceLocator2.register(ISessionService::class.java, SessionSupervisor)
        }
    }
}

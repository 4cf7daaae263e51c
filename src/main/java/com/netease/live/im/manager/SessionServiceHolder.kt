package com.netease.live.im.manager

import com.netease.cloudmusic.common.ServiceLocator2

class SessionServiceHolder{
    companion object {
        fun register(){
            // SessionSupervisor is the object exposed as ISessionService.
            ServiceLocator2.register(ISessionService::class.java, SessionSupervisor)
        }
    }
}

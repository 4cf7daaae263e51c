package com.netease.cloudmusic.nim

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.inim.INimFactory
import com.netease.cloudmusic.inim.INimService

/**
 * Registers the IM services of this process: the factory of per-type clients and, as INimService,
 * the client of the given type.
 */
object NimServiceRegistry {
    @JvmStatic
    fun registerServices(type: Int) {
        val factory = NimFactoryImpl()
        ServiceLocator2.register(INimFactory::class.java, factory)
        ServiceLocator2.register(INimService::class.java, factory.get(type))
    }
}

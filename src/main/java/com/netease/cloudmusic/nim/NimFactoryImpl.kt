/*
 * Hands out one NimImpl per mapped mode and caches it in a concurrent map, so raw types that map
 * alike share one instance.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.inim.INimFactory
import com.netease.cloudmusic.inim.INimService
import java.util.concurrent.ConcurrentHashMap

class NimFactoryImpl : INimFactory {
    private val cache = ConcurrentHashMap<Int, NimImpl>()

    override fun get(type: Int): INimService {
        val mappedType = ModeMapperHolder.mapper.map(type)
        // The cache key is the mapped type, but the new instance gets the raw type, which it maps
        // again for its beacon.
        return cache[mappedType] ?: NimImpl(type).also { cache[mappedType] = it }
    }

}

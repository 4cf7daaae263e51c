/*
 * Ignores the type argument and returns one lazily created NimServiceImpl for every call.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.inim.INimFactory
import com.netease.cloudmusic.inim.INimService

class OldNimFactoryImpl : INimFactory {

    private val inner: NimServiceImpl by lazy { NimServiceImpl() }

    override fun get(type: Int): INimService {
        return inner
    }

}

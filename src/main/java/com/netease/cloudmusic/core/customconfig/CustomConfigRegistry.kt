/*
 * Registers a CustomConfigImpl built from the keys provider, resolver and string pairs as the
 * ICustomConfig service; registerDefault passes a null resolver.
 */
@file:JvmName("CustomConfigRegistry")

package com.netease.cloudmusic.core.customconfig

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig

/**
 * 注册 ICustomConfig 服务
 */
fun register(keysProvider: ConfigKeysProvider?, resolver: ConfigResolver?, vararg pairs: Pair<String, String>) {
    ServiceLocator2.registerService(ICustomConfig::class.java, CustomConfigImpl(keysProvider, resolver, *pairs))
}

fun registerDefault(keysProvider: ConfigKeysProvider?, vararg pair: Pair<String, String>) {
    register(keysProvider, null, *pair)
}

package com.netease.cloudmusic.common.nova.autobind

import com.netease.cloudmusic.core.vhbinding.config.ResourceWrapperRegistry

/**
 * The holder-class to layout table the modules register (ViewHolderResourceConfig, read through
 * ResourceWrapperRegistry); binding adapters look up their rows' layouts here.
 */
object AutoBinder {

    private val layouts = HashMap<Class<*>, Int>()

    /**
     * Loads the modules' registrations; the first layout registered for a holder class wins.
     */
    @JvmStatic
    fun init() {
        if (ResourceWrapperRegistry.wrappers.isEmpty()) {
            ResourceWrapperRegistry.loadWrappers()
        }
        ResourceWrapperRegistry.wrappers.forEach {
            if (!layouts.containsKey(it.secondClass)) {
                layouts[it.secondClass] = it.index
            }
        }
    }

    /**
     * 0 when no layout is registered for holderClass.
     */
    @JvmStatic
    fun getLayoutId(holderClass: Class<*>?): Int {
        return holderClass?.let { layouts[it] } ?: 0
    }
}

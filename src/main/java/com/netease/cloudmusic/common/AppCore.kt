package com.netease.cloudmusic.common

/**
 * The application as the startup tasks see it: the process it runs in and the core init step.
 */
interface AppCore {
    val processName: String

    fun initialize()
}

package com.netease.cloudmusic.dispatch

/**
 * The table of dispatch tasks by key ("<activity>#<fragment>#", "All" for either side); no task
 * in the app registers one, so every lookup misses and dispatch stays idle.
 */
internal class DispatcherFactoryImpl : DispatcherFactory {

    private val tasks = HashMap<String, DispatchTask>()

    override fun getDispatcher(id: String): DispatchTask? = tasks[id]
}

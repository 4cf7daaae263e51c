/*
 * Base for players driven by a data source of type DS and callbacks of type CB. Parameters go
 * through an optional wrapper built by reflection, and tags are held in a DefaultTagContainer.
 * start records the data source so that restart can replay it, and release calls clear, which
 * closes Closeable tags.
 */
package com.netease.play.player

import androidx.annotation.CallSuper
import app.store.KeyValueStore
import com.netease.cloudmusic.INoProguard

abstract class LivePlayer<DS : PlayerCapability, CB : PlayerMarker> : TagHolder, INoProguard {

    private val tags = DefaultTagContainer()

    private val bag: MutableMap<String, Any?> = HashMap()

    // Optional "<canonical class name>Wrapper" whose constructor takes exactly this player's class
    private val wrapper by lazy {
        // If the class is missing or has no matching constructor, the failure is printed and the
        // result is null, so parameter reads return null and writes do nothing.
        runCatching {
            Class.forName(javaClass.canonicalName + "Wrapper").let {
                val type = arrayOf(javaClass)
                it.constructors.let { target ->
                    target.firstOrNull { c -> type.contentEquals(c.parameterTypes) }
                }?.newInstance(this) as? KeyValueStore
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }

    fun <T> get(key: String): T? = getParam(key)

    open fun <T> getParam(key: String): T? {
        @Suppress("UNCHECKED_CAST")
        return wrapper?.get(key) as T?
    }

    open fun release(force: Boolean) {
        clear()
    }

    fun <T> set(key: String, value: T) = setParam(key, value)

    open fun <T> setParam(key: String, value: T) {
        wrapper?.set(key, value)
    }

    var dataSource: DS? = null

    @CallSuper
    open fun start(ds: DS) {
        dataSource = ds
    }

    abstract fun stop()

    open fun restart() {
        // Nothing happens if start has never been called.
        dataSource?.let { start(it) }
    }

    open fun clear() {
        // This closes Closeable tags such as the scope from getSupervisorScope, which cancels its
        // coroutines.
        tags.clearTags()
    }

    override fun <T : Any?> getTag(key: String?): T? = tags.getTag(key)

    open fun <T : Any> setTag(key: String, newValue: T) {
        tags.putTag(key, newValue)
    }

    override fun <T : Any> setTagIfAbsent(key: String, newValue: T): T {
        return tags.setTagIfAbsent(key, newValue)
    }

    abstract fun addCallback(callback: CB)

    abstract fun removeCallback(callback: CB)

    abstract fun preload(ds: DS)

    abstract fun unpreload(ds: DS)

}

/*
 * Presents one LivePlayer that delegates to a single concrete player at a time, chosen by checking
 * the data source against the first LivePlayer type argument of each candidate. start unwraps a
 * CallbackDataSource, keeps current if it matches, and otherwise takes a player from the cache or
 * from getPlayer. The previous player is then parked or released, and the new one starts either at
 * once or after getSwitchDelay. Callbacks and params are forwarded only to current, while audio
 * focus and headset listening start with a player and stop on stop or release.
 */
package com.netease.play.player.wrapper

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.audio.AudioFocusHelper
import com.netease.play.player.getSupervisorScope
import com.netease.play.player.LivePlayer
import com.netease.play.player.PlayerCapability
import com.netease.play.player.PlayerMarker
import com.netease.play.player.headset.HeadsetMonitor
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class SwitchablePlayer(focusable: Boolean = true, private val useDeviceHelper: Boolean = false) : LivePlayer<PlayerCapability, PlayerMarker>() {

    open val focusable = focusable

    /**
     * Sets SET_HEAD_BACK to true only when phoneMode is on and pauseMode is off, and to false in
     * every other case.
     */
    private val deviceHelper: HeadsetMonitor = HeadsetMonitor { phoneMode, pauseMode ->
        if (phoneMode && !pauseMode) {
            setParam("SET_HEAD_BACK", true)
        } else {
            setParam("SET_HEAD_BACK", false)
        }
    }

    protected var current: LivePlayer<PlayerCapability, PlayerMarker>? = null
    /**
     * Holds players parked because their source was still flagged as playing; start searches it
     * before asking getPlayer, and release empties it.
     */
    private val cachedPlayers = ArrayList<LivePlayer<PlayerCapability, PlayerMarker>>()

    /**
     * Pending delayed start, cancelled by any later start, stop or release so that a stale switch
     * cannot fire.
     */
    private var delayJob: Job? = null
    /**
     * If this returns null, current becomes null and start does nothing further.
     */
    abstract fun getPlayer(ds: PlayerCapability): LivePlayer<out PlayerCapability, out PlayerMarker>?

    open fun getSwitchDelay(prev: LivePlayer<out PlayerCapability, out PlayerMarker>?, current: LivePlayer<PlayerCapability, PlayerMarker>?): Long = 0

    /**
     * removeCallback here is this class's own, so it acts on whatever current is at the time of
     * the call.
     */
    private fun doReleasePlayer(force: Boolean, player: LivePlayer<PlayerCapability, PlayerMarker>?) {
        val ds = player?.dataSource
        if (ds is CallbackDataSource) {
            removeCallback(ds.callback)
        }
        player?.release(force)
    }

    fun doStartPlayer(player: LivePlayer<PlayerCapability, PlayerMarker>?, realDS: PlayerCapability, ds: PlayerCapability) {
        if (player == null) {
            return
        }

        // The wrapped source is stored so that start can find a cached player by equality and can
        // read isPlaying when parking.
        player.setTag("JobSupervisor.DS_KEY", ds)
        if (ds is CallbackDataSource) {
            player.addCallback(ds.callback)
        }
        player.start(realDS)
        if (useDeviceHelper) {
            deviceHelper.setListening(true)
        }
        if (focusable) {
            canary.acquire()
        }
    }

    /**
     * Removing the old callback must happen before super.start replaces dataSource.
     */
    override fun start(ds: PlayerCapability) {
        val oldDS = dataSource
        if (oldDS is CallbackDataSource) {
            removeCallback(oldDS.callback)
        }

        super.start(ds)
        val realDS = unwrap(ds)
        delayJob?.cancel()
        delayJob = null
        // For a matching source current is kept and simply started again with the new source.
        if (!isSourceMatch(current, realDS)) {
            val old = current
            // A cached player matches by its stored wrapper or by type, and the first match wins.
            val cachedPlayer = cachedPlayers.firstOrNull { it.getTag<Any>("JobSupervisor.DS_KEY") == ds || isSourceMatch(it, realDS) }
            current = cachedPlayer ?: getPlayer(realDS) as? LivePlayer<PlayerCapability, PlayerMarker>
            // Taking it out of the cache keeps it from also being released along with the cached
            // players.
            current?.let { cachedPlayers.remove(it) }

            // A player whose source is still flagged as playing is parked in the cache instead of released
            val oldDS = old?.getTag("JobSupervisor.DS_KEY") as PlayerCapability?
            if (old != null && oldDS is CallbackDataSource && oldDS.isPlaying) {
                old.stop()
                cachedPlayers.add(0, old)
            } else {
                doReleasePlayer(true, old)
            }

            // For example, a delay of 300 starts the new player after 300 ms on the supervisor
            // scope; a delay of 0 or less starts it now.
            val delay = getSwitchDelay(old, current)
            if (delay <= 0) {
                doStartPlayer(current, realDS, ds)
                return
            }

            delayJob = getSupervisorScope().launch {
                delay(delay)
                withContext(Dispatchers.Main) {
                    doStartPlayer(current, realDS, ds)
                }
            }
            return
        }
        doStartPlayer(current, realDS, ds)
    }

    /**
     * Returning true lets the type check alone decide; subclasses can narrow the match.
     */
    protected open fun isSameSource(current: LivePlayer<PlayerCapability, PlayerMarker>, ds: PlayerCapability): Boolean {
        return true
    }

    /**
     * Resolves the generic superclass, substituting type variables bound by the given type.
     */
    private fun getGenericSuperclass(type: Type?): Type? {
        val rawType = Types.getRawType(type)
        return Util.resolve(type, rawType, rawType.genericSuperclass)
    }

    /**
     * For a player that extends LivePlayer<A, B>, ds matches only if it is an A and isSameSource
     * agrees; a null player never matches.
     */
    private fun isSourceMatch(player: LivePlayer<out PlayerCapability, out PlayerMarker>?, ds: PlayerCapability): Boolean {
        if (player == null) {
            return false
        }
        // Returns false if the superclass chain ends before reaching LivePlayer.
        var genericType: Type = getGenericSuperclass(player.javaClass) ?: return false
        while (Types.getRawType(genericType) != LivePlayer::class.java) {
            genericType = getGenericSuperclass(genericType) ?: return false
        }
        // A raw LivePlayer superclass carries no type arguments, so it never matches.
        if (genericType is ParameterizedType) {
            val typeArguments = genericType.actualTypeArguments
            if (typeArguments.isEmpty()) {
                return false
            }
            if (Types.getRawType(typeArguments[0]).isInstance(ds) && isSameSource(player as LivePlayer<PlayerCapability, PlayerMarker>, ds)) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same walk as isSourceMatch, but tests the callback against the second type
     * argument; a null player passes, and callers then no-op through current?.
     */
    private fun isCallbackMatch(player: LivePlayer<out PlayerCapability, out PlayerMarker>?, callback: Any?): Boolean {
        if (player == null) {
            return true
        }
        var genericType = getGenericSuperclass(player.javaClass) ?: return false
        while (Types.getRawType(genericType) != LivePlayer::class.java) {
            genericType = getGenericSuperclass(genericType) ?: return false
        }
        if (genericType is ParameterizedType) {
            val typeArguments = genericType.actualTypeArguments
            if (typeArguments.size < 2) {
                return false
            }
            return Types.getRawType(typeArguments[1]).isInstance(callback)
        }
        return false
    }

    /**
     * Unwraps only one level.
     */
    private fun unwrap(ds: PlayerCapability): PlayerCapability {

        return if (ds is CallbackDataSource) ds.source else ds
    }

    override fun addCallback(callback: PlayerMarker) {
        if (isCallbackMatch(current, callback)) {
            current?.addCallback(callback)
        }
    }

    override fun <T> getParam(key: String): T? {
        return current?.getParam(key)
    }

    override fun preload(ds: PlayerCapability) {
        val realDS = unwrap(ds)
        if (isSourceMatch(current, realDS)) {
            current?.preload(realDS)
        }
    }

    /**
     * Releases current and every cached player, but keeps the current reference.
     */
    override fun release(force: Boolean) {
        delayJob?.cancel()
        delayJob = null

        doReleasePlayer(force, current)
        cachedPlayers.forEach {
            doReleasePlayer(force, it)
        }
        cachedPlayers.clear()

        if (focusable) {
            canary.release()
        }
    }

    override fun removeCallback(callback: PlayerMarker) {
        if (isCallbackMatch(current, callback)) {
            current?.removeCallback(callback)
        }
    }

    override fun <T> setParam(key: String, value: T) {
        current?.setParam(key, value)
    }

    /**
     * The cache is left intact, and with no current the focus and headset states stay unchanged.
     */
    override fun stop() {
        delayJob?.cancel()
        delayJob = null

        current?.let {
            it.stop()
            if (useDeviceHelper) {
                deviceHelper.setListening(false)
            }
            if (focusable) {
                canary.release()
            }
        }
    }

    override fun unpreload(ds: PlayerCapability) {
        val realDS = unwrap(ds)
        if (isSourceMatch(current, realDS)) {
            current?.unpreload(realDS)
        }
    }

    /**
     * Only system-driven changes control playback, so the release inside stop, which reports
     * external as false, does not loop back into stop.
     */
    open val audioListener = object : CanaryFocusHelper.FocusListener {
        override fun onFocusChanged(focused: Boolean, external: Boolean) {
            if (external) {
                if (focused) {
                    restart()
                } else {
                    stop()
                }
            }
        }
    }

    /**
     * Built lazily on first use, after construction, so a subclass override of audioListener is
     * already initialized when passed in.
     */
    val canary by lazy {
        CanaryFocusHelper(audioListener, AudioFocusHelper(AppContext.getApplication()))
    }
}

/*
 * Keeps a map of seat positions to role infos, starting with placeholders for positions
 * 1..pageSize, and republishes it through pages after each loaded list or single update. register
 * attaches observer to the loader's user LiveData. onData replaces the map through submitList;
 * onSuccess schedules the next load after timeoutMs; onError retries after intervalMs up to a
 * limit, using a main-looper Handler. Entries for the current user are also merged into the
 * caller's self LiveData. The cache map is the very object posted to pages, so observers see it
 * change in place.
 */
package com.netease.cloudmusic.live.ground.config

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.live.ground.app.role.IUser
import com.netease.cloudmusic.live.ground.app.role.RoleFactory
import com.netease.cloudmusic.live.ground.app.role.RoleInfo

/**
 * 需要在主线程使用，跑在其他线程注意线程安全
 */
class Pager<U : IUser>(
        private val factory: RoleFactory<U>,
        private val loader: UserListSource<U>,
        private val self: MutableLiveData<RoleInfo<U>>,
        private val config: RefreshConfig
) {
    /**
     * Counts consecutive failed loads. With retryCount 2 the counter goes 0→1→2→3 over three
     * scheduled retries, and the next failure schedules nothing.
     */
    private var currentPage = 0
    private val delayMillis = config.timeoutMs
    val pageCount = config.pageSize
    /**
     * The main looper keeps delayed reloads, and the setValue calls they lead to, on the main
     * thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val refreshTask = object : Runnable {
        override fun run() {
            register()
        }
    }

    private val mutablePages = MutableLiveData<MutableMap<Int, RoleInfo<U>>>()
    val pages: LiveData<MutableMap<Int, RoleInfo<U>>> = mutablePages

    /** The number of seats: the positions the pager starts with. */
    fun seatCount(): Int = pageCount

    /** Loads the list now; a scheduled refresh is dropped by [register]. */
    fun refresh() {
        register()
    }

    /** Stops refreshing and puts the empty seats back. */
    fun reset() {
        cancelRefresh()
        cache.clear()
        initPages(true)
    }

    fun cancelRefresh() {
        // Passing null removes every pending callback and message on this handler, both periodic
        // reloads and retries.
        handler.removeCallbacksAndMessages(null)
    }

    private fun postRefresh(delayMillis: Long) {
        // A delay of zero or less schedules nothing, so intervalMs 0 turns off retries and
        // timeoutMs 0 turns off periodic reloads. Removing first keeps at most one pending task.
        if (delayMillis > 0) {
            handler.removeCallbacks(refreshTask)
            handler.postDelayed(refreshTask, delayMillis)
        }
    }

    private val cache = HashMap<Int, RoleInfo<U>>()
    private val observer = object : ResourceObserver<Any, List<U>>(false) {
        override fun onData(param: Any, data: List<U>) {
            submitList(data)
        }

        override fun onError(status: StatusResult<Any, List<U>>?) {
            super.onError(status)
            if (currentPage > config.retryCount) return
            currentPage++
            postRefresh(config.intervalMs)
        }

        override fun onSuccess(status: StatusResult<Any, List<U>>?) {
            super.onSuccess(status)
            // A success resets the retry counter and starts the periodic reload cycle.
            currentPage = 0
            postRefresh(config.timeoutMs)
        }
    }

    fun register() {
        loader.observeUsers().observeForeverOnce(observer)
        handler.removeCallbacks(refreshTask)
    }

    fun initPages(notify: Boolean) {
        // Positions are 1-based: pageSize 4 fills keys 1..4. Keys outside that range stay unless
        // the cache was cleared first, as reset does.
        for (position in 1..config.pageSize) {
            cache[position] = factory.createPlaceholder(position)
        }
        // Passing false fills the cache without publishing it.
        if (notify) {
            mutablePages.value = cache
        }
    }

    fun submitList(list: List<U>, replace: Boolean = true) {
        val infoList = list.map { factory.createInfo(it) }
        // With replace, all old entries, placeholders included, are dropped, so seats missing from
        // the list disappear from the map. Without it, entries are overwritten by position.
        if (replace) cache.clear()
        var hasMe = false
        infoList.forEach {
            // Infos sharing a position overwrite each other; the last in list order wins.
            cache[it.position] = it
            if (it.isMe) {
                hasMe = true
            }
            publishIfSelf(it)
        }
        if (!hasMe) {
            // No entry for the current user means self becomes a placeholder at position -1.
            self.value = factory.createPlaceholder(-1)
        }
        // self now holds that placeholder. Its count is set to 0 if not already, and it is posted
        // again.
        if (replace && !hasMe && self.value?.count != 0) {
            self.value?.let {
                it.count = 0
                self.value = it
            }
        }
        mutablePages.value = cache
    }

    fun updateItem(one: U) {
        val newInfo = factory.createInfo(one)
        // An existing entry is merged by the factory rule rather than overwritten outright.
        val oldInfo = cache[newInfo.position]
        if (oldInfo == null) {
            cache[newInfo.position] = newInfo
        } else {
            cache[newInfo.position] = factory.merge(newInfo.position, oldInfo, newInfo)
        }
        // self is updated from the new info itself, not from the merged seat entry.
        publishIfSelf(newInfo)
        config.refreshAction?.invoke()
        mutablePages.value = cache
        // When config.loading is set, every single-item update also triggers a full reload.
        if (config.loading) {
            register()
        }
    }

    private fun publishIfSelf(info: RoleInfo<U>) {
        if (info.user.isMe()) {
            // An existing self value is merged with the incoming info; otherwise the info is used
            // as is.
            self.value?.let { old ->
                self.value = factory.merge(info.position, old, info)
            } ?: run {
                self.value = info
            }
        }
    }

    /**
     * This block sits after the cache and observer declarations because Kotlin runs initializers
     * in text order. Placed earlier, initPages would write to a cache not yet created.
     */
    init {
        initPages(true)
        self.value = factory.createPlaceholder(1, true)
        if (config.autoRefresh) {
            register()
        }
    }
}

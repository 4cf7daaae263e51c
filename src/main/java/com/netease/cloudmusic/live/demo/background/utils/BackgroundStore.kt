/*
 * Keeps the last chosen background and foreground items in preferences as JSON, and removes banned
 * images. Each item is read and written through a converted preference delegate, and the two
 * converters do the JSON round trip. The setters log the item as JSON before storing it. A ban
 * resets a matching background to the default on the calling thread, then deletes the first
 * matching database row in a coroutine on the IO dispatcher.
 */
package com.netease.cloudmusic.live.demo.background.utils

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.interprocess.annotation.AutoCreate
import com.netease.cloudmusic.core.interprocess.annotation.AutoCreateMethod
import com.netease.cloudmusic.live.demo.background.meta.defaultBackground
import com.netease.cloudmusic.live.istartlive.LivePreferences
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.statistic.BiLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registered for the main process, with getInstance as the marked factory. Each call builds a new
 * store, and stores share state only through preferences and the database.
 */
@AutoCreate(serviceInterface = BackgroundStoreInterface::class, processName = "main")
class BackgroundStore : BackgroundStoreInterface, INoProguard {

    companion object {
        /**
         * Changing these keys hides values already stored under the old keys.
         */
        const val PREF_BACKGROUND = "pref_background_id"
        const val PREF_FOREGROUND = "pref_foreground_id"

        @AutoCreateMethod
        @JvmStatic
        fun getInstance(): BackgroundStore = BackgroundStore()
    }

    /**
     * The default is the default background serialized to JSON, so when nothing is stored the
     * converter parses it back into that item rather than returning null.
     */
    private var _lastBackground: BackgroundItem? by LivePreferences.createConvertedDelegate(
        PREF_BACKGROUND,
        ServiceLocator[INetworkService::class.java].moshi.adapter(BackgroundItem::class.java).toJson(
            defaultBackground()
        ),
        LastBackgroundConverter()
    )
    override val lastBackground: BackgroundItem? get() = _lastBackground

    /**
     * The empty default makes the converter return null, so there is no foreground until one is
     * set.
     */
    private var _lastForeground: BackgroundItem? by LivePreferences.createConvertedDelegate(
        PREF_FOREGROUND,
        "",
        LastForegroundConverter()
    )

    override val lastForeground: BackgroundItem? get() = _lastForeground


    /**
     * A null item is passed on to the converter, which stores it as an empty string.
     */
    override fun setLastBackground(item: BackgroundItem?) {
        BiLog.logValues("process", "BackgroundStore.setLastBackground",
            "item", ServiceLocator[INetworkService::class.java].moshi.adapter(BackgroundItem::class.java).toJson(item)
        )
        _lastBackground = item
    }

    override fun setLastForeground(item: BackgroundItem?) {
        BiLog.logValues("process", "BackgroundStore.setLastForeground",
            "item", ServiceLocator[INetworkService::class.java].moshi.adapter(BackgroundItem::class.java).toJson(item)
        )
        _lastForeground = item
    }

    /**
     * A null key changes nothing. The database scan runs later on IO, so the row may still exist
     * when this method returns.
     */
    override fun onBackgroundBanned(dropNosKey: String?) {
        BiLog.logValues("process", "BackgroundStore.onBackgroundBanned",
            "dropNosKey", dropNosKey)
        if (dropNosKey != null) {
            // Fall back to the default background and drop the banned image from local storage
            if (_lastBackground?.localUploadNosKey == dropNosKey) {
                // The stored item is replaced rather than edited, so the delegate writes the
                // default's JSON back to preferences.
                _lastBackground = defaultBackground()
            }
            GlobalScope.launch(Dispatchers.IO) {
                // Loads every row but deletes only the first whose key matches; any other rows
                // with the same key remain.
                db.getAll().firstOrNull {
                    it.localUploadNosKey == dropNosKey
                }?.let {
                    db.delete(it)
                }
            }
        }
    }

    /**
     * Fetched on each use, so constructing the store does not touch the database and each use
     * reaches the signed-in user's database.
     */
    private val db get() = DbProvider()
}

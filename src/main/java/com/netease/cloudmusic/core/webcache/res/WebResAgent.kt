/*
 * Process-wide entry point for the web resource cache. init builds one WebResManager for the
 * configured base path and hands it to the loader and the interceptor. The loader is
 * FastPreLoadStarter when openHtmlFastCache is set, otherwise WebResLoader. The other public
 * methods forward to those objects, so before init they do nothing or return null or an empty set.
 * Deleting a mini-program's resources goes through a package-scoped broadcast that only the main
 * process receives; it then calls cache.removeApp on a TaskExecutor task.
 */
package com.netease.cloudmusic.core.webcache.res

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebResourceResponse
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.webcache.CacheMarker
import com.netease.cloudmusic.core.webcache.ResLoadListener
import com.netease.cloudmusic.core.webcacheapi.WebResConfig
import com.netease.cloudmusic.core.webcache.res.load.FastPreLoadStarter
import com.netease.cloudmusic.core.webcache.res.load.WebResLoader
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import com.netease.cloudmusic.core.webcache.vo.WebResInfo

object WebResAgent : CacheMarker, INoProguard {
    const val TAG = "WebResAgent"

    private const val ACTION_DEL_MP_RES = "com.netease.cloudmuisc.core.webcache.DEL_MP_RES"
    private const val EXTRA_APP_ID = "app_id"

    /**
     * Set only by init; until then every forwarding method below short-circuits on null.
     */
    private var cache: WebResManager? = null
    private var loader: WebResLoader? = null
    private var context: Context? = null
    private var interceptor: WebResInterceptor? = null

    @JvmOverloads
    fun init(context: Context, config: WebResConfig, isMainProcess: Boolean, openHtmlFastCache: Boolean = false) {
        this.context = context
        // The loader and the interceptor share this one manager instance, so loads and lookups use
        // the same store.
        val cache = WebResManager(context, config.basePath).also { this.cache = it }
        loader = if (openHtmlFastCache) {
            FastPreLoadStarter(context, config.loaderPath, cache, isMainProcess)
        } else {
            WebResLoader(context, config.loaderPath, cache, isMainProcess)
        }
        interceptor = WebResInterceptor(cache)
        // Only the main process registers a receiver, so a broadcast sent from any process is
        // handled there.
        if (isMainProcess) {
            context.registerReceiver(
                DelMpResReceiver(),
                IntentFilter(ACTION_DEL_MP_RES)
            )
        }
    }

    fun delMpRes(appId: String?) {
        val intent = Intent(ACTION_DEL_MP_RES)
        intent.putExtra(EXTRA_APP_ID, appId)
        // setPackage limits delivery to this app; before init the context is null and nothing is
        // sent.
        intent.setPackage(context?.packageName)
        context?.sendBroadcast(intent)
    }

    fun loadMpRes(resInfo: WebResInfo?, loadListener: ResLoadListener) {
        loader?.startLoad(resInfo, loadListener)
    }

    fun preload() {
        loader?.startPreload()
    }

    fun getRes(url: String?): WebResourceResponse? {
        return interceptor?.interceptRes(url)
    }

    /**
     * The CacheMarker answer comes straight from the stored preference, not from whether init ran.
     */
    override fun intercept(): Boolean {
        return WebCachePrefs.isInterceptOpen()
    }

    fun getMpRes(appId: String?, url: String?): WebResourceResponse? {
        return interceptor?.interceptMpRes(appId, url)
    }

    fun getAllResId(): Set<Any?> {
        // Before init this returns an empty set rather than null.
        return cache?.getAllValues() ?: emptySet<Any?>()
    }

    fun setMpAppId(appId: String?) {
        loader?.setAppId(appId)
    }

    /**
     * 删除小程序资源的广播接收者
     */
    class DelMpResReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            delMpRes(intent)
        }
    }

    /**
     * The removal runs on TaskExecutor instead of the receiver's thread; a broadcast without an
     * app id is ignored.
     */
    private fun delMpRes(intent: Intent) {
        TaskExecutor.execute {
            val appId = intent.getStringExtra(EXTRA_APP_ID)
            appId?.let {
                cache?.removeApp(it)
            }
        }
    }
}

/*
 * Turns a page URL into toolbar and window changes by passing its parsed Uri through a chain of
 * query-parameter interceptors built around one ImmersiveHelper and ToolbarBuilder.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri
import android.text.TextUtils
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.navbar.ImmersiveHelper
import com.netease.cloudmusic.navbar.ToolbarBuilder
import com.netease.cloudmusic.navbar.ToolbarListener

class UrlDispatcher<Host : BaseActivity> where Host : ToolbarListener {

    /**
     * Lazy so the chain is built on the first handleUrl, after the constructor has set immersive,
     * config and additionInterceptors; the built-in handlers come before any extra ones in the
     * list.
     */
    private val handlers: UriHandlerChain by lazy {
        val interceptors = mutableListOf<UriInterceptor>()
        interceptors.add(NavBarTintHandler(immersive, config))
        interceptors.add(NmStyleHandler(immersive))
        interceptors.add(TopBarColorHandler(immersive))
        interceptors.add(FullScreenHandler(immersive))
        interceptors.add(SoftInputModeHandler(immersive))
        interceptors.add(StatusBarTypeHandler(immersive))
        if (additionInterceptors != null) {
            interceptors.addAll(additionInterceptors)
        }
        UriHandlerChain(interceptors)
    }

    constructor(
        immersive: ImmersiveHelper<Host, ToolbarBuilder<Host>>,
        config: ToolbarBuilder<Host>,
        additionInterceptors: List<UriInterceptor>?
    ) {
        this.immersive = immersive
        this.config = config
        this.additionInterceptors = additionInterceptors
    }

    private val immersive: ImmersiveHelper<Host, ToolbarBuilder<Host>>

    private val config: ToolbarBuilder<Host>

    private val additionInterceptors: List<UriInterceptor>?

    fun handleUrl(url: String) {
        // An empty URL is ignored without building the chain.
        if (TextUtils.isEmpty(url)) return
        val uri = Uri.parse(url)
        handlers.handleUri(uri)
    }
}

/*
 * Hosts a LiveWebview inside an inflated layout and connects it to a JS bridge dispatcher, chained
 * chrome and page clients, IM message forwarding, permission requests and loading/failed status
 * pages. createView must run before anything else: it binds the views and calls setupWebView,
 * which assigns the lateinit dispatcher and statusStrategy that later calls read. currentUrl and
 * failingUrl are the shared state: loadUrl writes currentUrl, onReceivedError writes failingUrl,
 * and the page and progress callbacks check failingUrl before switching the status page. Teardown
 * runs from the lifecycle owner's destroy, and recreate forces it to run synchronously before it
 * rebuilds a fresh WebView.
 */
package com.netease.cloudmusic.live.hybrid.webview

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.selection.SelectionHandler
import com.netease.cloudmusic.core.webcache.ApiCacheListener
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.webcache.api.ApiUrlHelper
import com.netease.cloudmusic.core.webcache.api.WebViewApiCacheManager
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.hybrid.R
import com.netease.cloudmusic.live.hybrid.activityresult.ActivityResultListener
import com.netease.cloudmusic.live.hybrid.activityresult.ResultDispatcher
import com.netease.cloudmusic.live.hybrid.bridge.ChromeLoadListener
import com.netease.cloudmusic.live.hybrid.bridge.ImMessage
import com.netease.cloudmusic.live.hybrid.bridge.ImMessageCallback
import com.netease.cloudmusic.live.hybrid.bridge.ImMessageHub
import com.netease.cloudmusic.live.hybrid.bridge.SessionMessageHub
import com.netease.cloudmusic.live.hybrid.clicklistener.ClickOverlayPlugin
import com.netease.cloudmusic.live.hybrid.clicklistener.applyRadius
import com.netease.cloudmusic.live.hybrid.clicklistener.toBackground
import com.netease.cloudmusic.live.hybrid.clicklistener.PlaceholderPlugin
import com.netease.cloudmusic.live.hybrid.clicklistener.SwitchablePages
import com.netease.cloudmusic.live.hybrid.clicklistener.TopInsetLargePlugin
import com.netease.cloudmusic.live.hybrid.clicklistener.TopInsetSmallPlugin
import com.netease.cloudmusic.live.hybrid.permission.FragmentPermissionHost
import com.netease.cloudmusic.live.hybrid.permission.PermissionDialogHandler
import com.netease.cloudmusic.live.hybrid.permission.PermissionRequester2
import com.netease.cloudmusic.live.hybrid.provider.ChromeClientChain
import com.netease.cloudmusic.live.hybrid.provider.ChromeProgressClient
import com.netease.cloudmusic.live.hybrid.provider.PageLoadClient
import com.netease.cloudmusic.live.hybrid.provider.WebViewClientChain
import com.netease.cloudmusic.live.hybrid.provider.WebViewClientImpl
import com.netease.cloudmusic.live.hybrid.ui.TitleBarListener
import com.netease.cloudmusic.live.hybrid.ui.TopButtonListener
import com.netease.cloudmusic.live.hybrid.webview.widget.LiveWebview
import com.netease.cloudmusic.live.hybrid.webview.widget.RoundedFrameLayout
import com.netease.cloudmusic.network.apm.c.ApmWebViewHook
import com.netease.cloudmusic.structure.plugin.Plug
import com.netease.cloudmusic.ui.swipelayout.CommonSwipeRefreshLayout
import com.netease.cloudmusic.utils.attach

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * WebView 的封装：负责把 [WebViewConfig] 中的各个回调（JS 桥接、加载状态、IM 等）串联起来，
 * 并管理 WebView 的创建、加载、重建与销毁。
 */
open class WebViewWrapper(
    val config: WebViewConfig
) : ActivityResultListener, BackPressHandler, TopButtonListener, SelectionHandler {
    /**
     * Assigned in setupWebView from config.jsBridgeDispatcher and reassigned on every recreate;
     * reading it before createView throws UninitializedPropertyAccessException.
     */
    lateinit var dispatcher: JsBridgeDispatcher
    /**
     * 主 WebView。
     */
    lateinit var webview: LiveWebview

    /**
     * onActivityResult 结果的分发器，维护结果监听列表。
     */
    private val resultDispatcher = ResultDispatcher()

    /**
     * 基于 Fragment 宿主构造的权限处理器，用于 WebView 中调用原生权限请求。
     */
    private val permissionHandler = PermissionRequester2(
        FragmentPermissionHost(config.host),
        config.loadState ?: PermissionDialogHandler(config.host.requireContext())
    )

    /**
     * Chrome 层的 client 链条，负责承接业务方注册的 WebChromeClient 以及进度条组件等，
     * 通过责任链的方式分发 WebView 的回调事件。
     */
    private val chromeClientChain = ChromeClientChain()

    /**
     * WebViewClient 层的责任链，把页面级别的回调分发给各个 client。
     */
    private val webViewClientChain = WebViewClientChain()

    /**
     * [SwitchablePages] 依赖的 container：在 XML inflate 完成后再真正初始化。
     */
    private lateinit var webviewContainer: RoundedFrameLayout
    /**
     * Built in setupWebView; the code sets status 1 while loading or retrying, 0 when a page
     * starts or finishes without a recorded failure, and 2 after an error.
     */
    private lateinit var statusStrategy: SwitchablePages

    /**
     * 当前页面的 URL。
     */
    private var currentUrl = ""

    /**
     * 最后失败的 URL，用于决定是否在点击后重新加载。
     */
    private var failingUrl = ""

    /**
     * CommonSwipeRefreshLayout 控制下拉刷新能力，默认在还原 XML 之后才有值，因此使用可空。
     */
    private var swipeRefreshLayout: CommonSwipeRefreshLayout? = null
    /**
     * Nullable because findViewById returns null when the inflated layout has no progress bar.
     */
    private var progressBar: ProgressBar? = null

    /**
     * 记录渲染进程崩溃次数，避免无限递归触发恢复流程。
     */
    private var renderCrashCount = 0

    /**
     * Retry acts only when a failure was recorded. It clears failingUrl first so that later page
     * callbacks may switch back to status 0, shows status 1, and then reloads whatever the WebView
     * currently holds.
     */
    private val clickListener = View.OnClickListener {
        if (failingUrl.length > 0) {
            failingUrl = ""
            statusStrategy.updateStatus(1, null)
            webview.reload()
        }
    }

    /**
     * IM 模块的消息转发器：
     * - 先依次执行业务层注册的 [WebViewConfig.jsHandlers]，若最后一个 handler 返回 JSON 就直接通过 `onIMReceived` 向 JS 侧派发；
     * - 否则回退到“JSON 回调 / 直接 loadUrl”两种模式。
     */
    private val imMessageListener = object : ImMessageCallback() {
        // Every handler runs, but only the last return value is kept: with handlers returning {a}
        // and then null, responseFromHandler ends as null and the fallback path runs.
        override fun handle(info: ImMessage, wrapper: MessageWrapper) {
            WebViewLog.logIfDebug("receive, code=${info.id}, ret=${wrapper.json?.toString()}")
            var responseFromHandler: JSONObject? = null
            config.jsHandlers?.forEach { handler ->
                responseFromHandler = handler.invoke(info, wrapper)
            }
            if (responseFromHandler != null) {
                dispatcher.dispatchEvent("onIMReceived", responseFromHandler.toString())
            } else {
                // pending comes from isInternal in registerIm. Pending messages go out as an
                // onIMReceived event carrying type=seq and the raw JSON string; otherwise a
                // non-empty seq is called as window.<seq>(json), which becomes window.<seq>() when
                // the JSON is null; an empty seq sends nothing.
                if (info.pending) {
                    val json: JSONObject = JSONObject().apply {
                        put("type", info.seq)
                        put("jsonstring", wrapper.json?.toString() ?: "")
                    }
                    dispatcher.dispatchEvent("onIMReceived", json.toString())
                } else if (info.seq.length > 0) {
                    webview.loadUrl("javascript:window." + info.seq + "(" + (wrapper.json?.toString() ?: "") + ")")
                }
            }
        }
    }
    /**
     * The hub is chosen once, at construction, from reloadOnResume.
     */
    private val imRegistry = if (config.reloadOnResume) SessionMessageHub else ImMessageHub

    /**
     * Runs before any view exists, so menu items receive activity results even before createView.
     */
    init {
        config.menuItems?.forEach {
            registerListener(it)
        }
    }

    /**
     * Creates one ImMessage per code, all sharing the same seq and pending flag; for example codes
     * [1, 2] registers two messages under one callback name.
     */
    open fun registerIm(seq: String, codes: List<Int>, isInternal: Boolean) {
        WebViewLog.logIfDebug("registerIm, code=${codes}")
        codes.forEach {
            val msg = ImMessage(it, seq).apply {
                this.pending = isInternal
            }
            imMessageListener.register(msg)
        }
    }

    /**
     * Teardown order matters: cache callbacks and the dispatcher are released before the WebView
     * is destroyed. runCatching swallows any exception, so a failure stops the remaining steps
     * silently. The lambda reads dispatcher, webview and currentUrl when it runs, not when it is
     * created.
     */
    private fun doDestroy() {
        val destroyTask: () -> Unit = {
            runCatching {
                WebViewApiCacheManager.getInstance().release()
                WebViewApiCacheManager.getInstance().removeCallback(dispatcher)
                // Tells ApiCacheListener to release the cache keyed by host+path of the page that
                // was last loaded.
                if (currentUrl.length > 0)
                    runCatching { Uri.parse(currentUrl) }.getOrNull()?.let { uri ->
                        ServiceLocator.get(ApiCacheListener::class.java)?.onRelease(uri.host + uri.path)
                    }
                imRegistry.removeClickListener(imMessageListener)
                dispatcher.release()
                val settings = webview.settings
                settings.setBuiltInZoomControls(true)
                webview.visibility = View.GONE
                webview.stopLoading()
                webview.onPause()
                webview.freeMemory()
                webview.destroy()
            }
        }
        // A timeout of 0 or less destroys inline; for example 300 defers the same task by 300 ms
        // on the main thread through GlobalScope, so it outlives the host lifecycle.
        if (config.timeoutMillis <= 0) {
            destroyTask.invoke()
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                delay(config.timeoutMillis)
                destroyTask.invoke()
            }
        }
    }

    /**
     * Order matters here: the dispatcher is created first because the cache manager callback and
     * IM forwarding use it, and custom clients are added to each chain before the internal
     * progress, page-load and load-listener clients.
     */
    private fun setupWebView() {
        dispatcher = config.jsBridgeDispatcher.invoke(config.host, webview, this)
        WebViewApiCacheManager.getInstance().addCallback(dispatcher)
        webview.disableScroll = config.fullscreen
        webview.setBackgroundColor(Color.TRANSPARENT)
        config.host.activity?.let {
            com.netease.cloudmusic.core.webview.setupWebView(
                this.webview,
                it,
                config.ua
            )
        }
        val webSettings = webview.settings
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.savePassword = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.textZoom = 100
        // 业务自定义的 client 先进入链条，随后是内部的进度、页面加载与 IM 相关 client
        config.chromeClient?.let { chromeClientChain.addClient(it) }
        config.webViewClient?.let { webViewClientChain.addClient(it) }
        val chromeProgressClient = ChromeProgressClient(this, config)
        chromeClientChain.addClient(chromeProgressClient)
        // When actionBar is null, return@apply leaves the block early, so only the PageLoadClient
        // URL handler gets added.
        val webViewClient = WebViewClientImpl(this, config).apply {
            this.addUrlHandler(config.actionBar ?: return@apply)
        }
        webViewClient.addUrlHandler(PageLoadClient(config))
        webViewClientChain.addClient(webViewClient)
        val chromeLoadListener = ChromeLoadListener(config)
        chromeClientChain.addClient(chromeLoadListener)
        this.webview.webChromeClient = chromeClientChain
        // With progressVisible2 the chain is handed to ApmWebViewHook instead of being assigned
        // directly as the WebViewClient.
        if (config.progressVisible2) {
            ApmWebViewHook.wrapWebViewClient(this.webview, this.webViewClientChain)
        } else {
            this.webview.webViewClient = this.webViewClientChain
        }
        onWebViewReady(this.webview)
        this.progressBar?.isVisible = config.progressVisible
        this.swipeRefreshLayout?.isEnabled = config.autoReload
        // isForReload=true lets pull-to-refresh get past the same-URL guard in loadUrl.
        this.swipeRefreshLayout?.setOnRefreshListener {
            this.loadUrl(currentUrl, isForReload = true)
        }
        // When showTitle is false there is no loading plug; a custom factory takes precedence over
        // the default placeholder.
        val loading: Plug<Int>? = if (config.showTitle) {
            config.loadingViewFactory?.invoke(webviewContainer)
                ?: PlaceholderPlugin(
                config.lifecycleOwner!!,
                TopInsetLargePlugin(webviewContainer)
            )
        } else {
            null
        }
        // An error plug is always built. The defaults dereference lifecycleOwner with !!, so a
        // null owner without a custom factory throws here.
        val error: Plug<Int> = (config.errorViewFactory?.invoke(webviewContainer)
            ?: ClickOverlayPlugin(
                config.lifecycleOwner!!,
                TopInsetSmallPlugin(
                    webviewContainer
                )
            ))
        statusStrategy = SwitchablePages(
            primaryPage = loading, failed = error
        )
        statusStrategy.setClickListener(clickListener)
        setContainerBackground(Color.TRANSPARENT)
        config.webViewHelper?.let { helper ->
            val border = helper.toBackground()
            // The fractional alpha is scaled to 0..255, so an alpha of 0.5 gives (127.5).toInt() =
            // 127.
            val radius = GradientDrawable().apply {
                // 设置颜色，通过 ColorUtils.setAlphaComponent 应用透明度
                setColor(ColorUtils.setAlphaComponent(helper.color, (helper.alpha * 255).toInt()))
                helper.applyRadius(this)
            }
            // In a LayerDrawable later layers draw on top, so the border is painted over the
            // rounded fill.
            if (border != null) {
                webviewContainer.background = LayerDrawable(arrayOf(radius, border))
            } else {
                webviewContainer.background = radius
            }
        }
        // The load listener also receives activity results through resultDispatcher.
        this.registerListener(chromeLoadListener)
        imRegistry.addClickListener(imMessageListener)

        // Ties doDestroy to the owner's destroy event; nothing happens when lifecycleOwner is
        // null.
        config.lifecycleOwner?.attach(
            onDestroy = {
                doDestroy()
            }
        )
    }

    /**
     * 某些 WebView crash 之后，系统会杀掉渲染进程。
     * 此处会遵照业务传入的 handler 决策是否要“重建 WebView”。
     */
    fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // On API 26+ a null detail, or one where didCrash() is false, counts as a memory reclaim;
        // below API 26 the crash message is always used.
        val reason = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail?.didCrash() != true) {
            "System killed the WebView rendering process to reclaim memory. Recreating..."
        } else {
            "The WebView rendering process crashed!"
        }
        WebViewLog.log("render gone=$reason")
        // A handler returning true ends handling before the counter increments. Otherwise
        // config.cacheMode acts as the recreate limit: with a value of 2, the first two losses
        // recreate and the third only logs. Returning true reports to WebView that the loss was
        // handled.
        if (config.shouldOverrideHandler?.invoke(webView, currentUrl, renderCrashCount) == true) {
            return true
        }
        renderCrashCount++
        if (renderCrashCount > config.cacheMode) {
            WebViewLog.log("render gone=$reason, crash $renderCrashCount")
            return true
        }

        recreate()
        return true
    }

    /**
     * 销毁当前 WebView，重新创建实例并重新初始化所有组件。
     *
     * 这里把 [WebViewConfig.timeoutMillis] 临时清零，强制同步销毁，之后再恢复原来的值。
     */
    fun recreate() {
        WebViewLog.logIfDebug("start recreate wrapper, url=$currentUrl, instance=${this}")
        // Zeroing the timeout makes doDestroy run inline, so the old WebView is torn down before
        // it is removed; the saved value is then restored.
        val savedTimeout = config.timeoutMillis
        this.config.timeoutMillis = 0
        doDestroy()
        this.config.timeoutMillis = savedTimeout
        // Swaps in a new LiveWebview at the same container, runs the full wiring again on it, and
        // reloads currentUrl with isForReload so the same-URL guard does not skip the load.
        webviewContainer.removeView(webview)
        webview = LiveWebview(
            webviewContainer.context,
            null
        )
        webviewContainer.addView(webview)
        setupWebView()
        loadUrl(currentUrl, isForReload = true)
        WebViewLog.logIfDebug("finish recreate wrapper, url=$currentUrl, instance=${this}")
    }

    open fun onProgressChanged(newProgress: Int) {
        // At 100% the content page (index 0) is shown unless a failed URL is pending, and any
        // pull-to-refresh spinner is stopped.
        if (newProgress >= 100) {
            if (failingUrl.length == 0) {
                statusStrategy.updateStatus(0, null)
            }
            this.swipeRefreshLayout?.isRefreshing = false
        }
        // For example, progress 40 shows the bar at 40 and progress 100 hides it.
        if (config.progressVisible) {
            progressBar?.isVisible = newProgress < 100
            progressBar?.progress = newProgress
        }
    }

    override fun showSelection(permissions: List<String>, callback: (code: Int) -> Unit) {
        permissionHandler.showSelection(permissions, callback)
    }

    /**
     * 判断 scheme 是否在 [WebViewConfig.schemas] 白名单中。
     */
    fun isSchemeAllowed(scheme: String): Boolean {
        // Plain membership test on config.schemas with the given string.
        return this.config.schemas.contains(scheme)
    }

    fun setContainerBackground(value: Int) {
        webviewContainer.setBackgroundColor(value)
    }

    /**
     * 根据配置的布局资源创建视图，并把内部的 WebView、进度条、刷新控件等引用绑定到当前实例，
     * 随后完成 WebView 的初始化。
     */
    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // config.themeMode is used as the layout resource id, and the layout must contain
        // webviewContainer and webview for the lateinit bindings.
        val root = inflater.inflate(config.themeMode, container, false)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        webviewContainer = root.findViewById(R.id.webviewContainer)
        webview = root.findViewById(R.id.webview)
        progressBar = root.findViewById(R.id.progressBar)
        // Must come after the findViewById calls, because setupWebView and the status plugs use
        // webviewContainer and webview.
        setupWebView()
        return root
    }

    /**
     * 把 seq/codes 注册为 IM 消息监听。
     */
    override fun updateTopButtons(seq: String, codes: List<Int>, isInternal: Boolean) {
        registerIm(seq, codes, isInternal)
    }

    /**
     * 加载页面时的核心入口：
     * 1. `config.urlInterceptor` 可改写真正要加载的地址；
     * 2. `cacheEnabled`/手动刷新开关决定是否允许重复加载同一地址。
     */
    fun loadUrl(url: String, isForReload: Boolean = false) {
        // The guard compares the raw url with currentUrl, which stores the intercepted newUrl;
        // when an interceptor rewrites the address, the two differ and the guard never returns.
        val current = currentUrl
        val newUrl = config.urlInterceptor?.invoke(url) ?: url
        if (!config.cacheEnabled && !isForReload && url == current) {
            return
        }
        // The refresh flag and the API-cache key come from the raw url, not from the intercepted
        // one.
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        if (config.backEnabled) {
            // 由 H5 页面内部决定下拉刷新能力。
            val enable = uri?.getQueryParameter("refreshEnable") == "true"
            swipeRefreshLayout?.isEnabled = enable
        }
        WebViewLog.logIfDebug("loadUrl=${newUrl}")
        // useApiCache is false only on the first load, so status 1 is shown then, or on any load
        // when hideToolbar is set.
        val useApiCache = currentUrl.length > 0
        val oldUrl: String = currentUrl
        currentUrl = newUrl
        WebViewApiCacheManager.getInstance().prefetchIfConfigured(newUrl)
        if (uri != null) {
            val matcher = uri.host + uri.path
            // The old cache is released only when host+path changes: going from a.com/p?x=1 to
            // a.com/p?x=2 keeps it.
            if (oldUrl.length > 0) {
                val oldHostWithPath = runCatching { Uri.parse(oldUrl) }.getOrNull()?.let { it.host + it.path }
                if (!oldHostWithPath.isNullOrEmpty() && oldHostWithPath != matcher) {
                    ServiceLocator.get(ApiCacheListener::class.java)?.onRelease(oldHostWithPath)
                }
            }
            // Starts API loading keyed by host+path, with the query parameters parsed from the raw
            // url.
            ServiceLocator.get(ApiCacheListener::class.java)?.loadApi(matcher, ApiUrlHelper.parseQuery(url))
        }
        this.webview.loadUrl(newUrl)
        if (!useApiCache || config.hideToolbar) {
            statusStrategy.updateStatus(1, null)
        }
        (this.config.activity as? TitleBarListener)?.setPageTitle(newUrl)
    }

    /**
     * 宿主的 `onActivityResult` 会把结果交给 [ResultDispatcher] 统一派发。
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Routes through handleActivityResult with the current dispatcher.
        handleActivityResult(dispatcher, requestCode, resultCode, data)
    }

    /**
     * Switches to content unless a failure is recorded, and stops any pull-to-refresh spinner.
     */
    fun onPageStarted(url: String) {
        if (failingUrl.length == 0) {
            statusStrategy.updateStatus(0, null)
        }
        this.swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Steps back in WebView history when possible; false leaves back handling to the host.
     */
    override fun onBackPressed(): Boolean {
        val webView = webview
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * errorHandler is called for every error, even when refreshEnabled is false; in that case no
     * failure is recorded and no error page is shown.
     */
    fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
        config.errorHandler?.invoke(errorCode, description, failingUrl)
        if (!config.refreshEnabled) return

        // The parameter shadows the field, so this. is needed; the stored value arms the retry
        // click listener.
        this.failingUrl = failingUrl
        statusStrategy.updateStatus(2, null)
        this@WebViewWrapper.swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Delegates to the permission requester built from the fragment host.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        this.permissionHandler.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Called from setupWebView after both chains are attached and before the status pages are
     * built; an override that skips super drops webViewInitializer.
     */
    open fun onWebViewReady(webview: LiveWebview) {
        this.config.webViewInitializer?.invoke(webview)
    }

    /**
     * Returns whatever ResultDispatcher reports for the registered listeners.
     */
    override fun handleActivityResult(
        dispatcher: JsBridgeDispatcher,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        return resultDispatcher.handleActivityResult(dispatcher, requestCode, resultCode, data)
    }

    /**
     * Called from init for menu items and from setupWebView for the load listener, so every
     * recreate adds another listener.
     */
    open fun registerListener(listener: ActivityResultListener) {
        resultDispatcher.addListener(listener)
    }
}

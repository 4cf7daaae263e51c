/*
 * Hosts one web page through a WebViewWrapper that onCreateView builds from createConfig followed
 * by configure. Until then bridge is null, and every forwarding call does nothing or returns a
 * fallback. Lifecycle and visibility changes reach the page as onResume, onPause and
 * onVisibilityChange events on the bridge's dispatcher. Several title-bar callbacks are turned
 * into navigation on a parent AbsHalfWebViewDialog.
 */
package com.netease.cloudmusic.live.hybrid.webview.container

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.common.framework2.base.BaseFragment
import com.netease.cloudmusic.common.selection.SelectionHandler
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import com.netease.cloudmusic.live.hybrid.webview.WebViewWrapper
import com.netease.cloudmusic.live.hybrid.ui.PageQueryPolicy
import com.netease.cloudmusic.live.hybrid.ui.TitleBarController
import com.netease.cloudmusic.live.hybrid.ui.TopButtonListener
import org.json.JSONObject

/**
 * webview容器
 */
abstract class AbsWebViewFragment : BaseFragment(), BackPressHandler,
    TitleBarController, PageQueryPolicy, TopButtonListener, SelectionHandler {

    private var bridge: WebViewWrapper? = null
    /**
     * Set by setGestureBackEnabled; while true, onBackPressed consumes every press without asking
     * the bridge.
     */
    private var backPressed = false

    override fun showSelection(permissions: List<String>, callback: (Int) -> Unit) {
        // If there is no bridge, or its call yields null, the callback is invoked at once with 3.
        bridge?.showSelection(permissions, callback) ?: callback(3)
    }

    /**
     * 在宿主弹窗中打开新页面
     */
    override fun setTitleText(url: String) {
        val parent = parentFragment
        if (parent is AbsHalfWebViewDialog) {
            parent.openUrl(url)
        }

    }

    fun getJsBridgeCallback(): JsBridgeDispatcher? {
        return bridge?.dispatcher
    }


    protected fun getHostDialog(): AbsHalfWebViewDialog? {
        val parent = parentFragment
        if (parent is AbsHalfWebViewDialog) {
            return parent
        }
        return null
    }

    protected fun getBridge(): WebViewWrapper? {
        return bridge
    }

    /**
     * The host dialog calls this on its SHOW and HIDE transitions. It sends the same events with
     * the same null payload as onResume and onPause, so the page cannot tell the two sources
     * apart.
     */
    open fun setVisibleToUser(visibleToUser: Boolean) {
        val dispatch = getJsBridgeCallback()
        if (visibleToUser) {
            dispatch?.dispatchEvent("onResume", null)
        } else {
            dispatch?.dispatchEvent("onPause", null)
        }
    }

    open fun callJsCallbacks(
        seq: String, codes: List<Int>, jsb: Boolean,
    ) {
        bridge?.registerIm(seq, codes, jsb)
    }

    /**
     * 设置标题栏背景色
     */
    override fun setTitleBarColor(titleBarColor: Int) {
        bridge?.setContainerBackground(titleBarColor)
    }

    /**
     * 返回宿主弹窗中的上一个页面
     */
    override fun hideTitleBar() {
        val parent = parentFragment
        if (parent is AbsHalfWebViewDialog) {
            parent.goBack()
        }
    }

    /**
     * 关闭宿主弹窗，不在弹窗中时结束 Activity
     */
    override fun showTitleBar() {
        val parent = parentFragment
        if (parent is AbsHalfWebViewDialog) {
            parent.dismiss()
            return
        }
        // Outside a host dialog, the hosting activity is finished instead; if there is neither,
        // nothing happens.
        val activity = activity
        if (activity != null) {
            activity.finish()
            return
        }
    }

    override fun updateTopButtons(
        title: String,
        imList: List<Int>,
        isVisible: Boolean,
    ) {
        // Passes title as seq, imList as codes and isVisible as jsb through the overridable
        // callJsCallbacks, so a subclass override also changes this path.
        callJsCallbacks(title, imList, isVisible)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        bridge?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // configure runs before the wrapper is built, so subclass changes apply to the new view.
        val config = createConfig().apply {
            configure(this)
        }
        // The wrapper is stored before its view is created, so bridge is set from here on.
        return WebViewWrapper(config).also {
            bridge = it
        }.createView(inflater, container)
    }

    override fun onPause() {
        super.onPause()
        bridge?.dispatcher?.dispatchEvent("onPause", null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bridge?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        bridge?.dispatcher?.dispatchEvent("onResume", null)
    }

    override fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
        super.onVisibilityChanged(visible, fromWhere)
        val dispatch = getJsBridgeCallback()
        if (dispatch != null) {
            // The payload becomes a JSON string such as {"visible":true,"fromWhere":2}.
            val data = JSONObject().apply {
                put("visible", visible)
                put("fromWhere", fromWhere)
            }
            dispatch.dispatchEvent("onVisibilityChange", data.toString())
        }
    }

    override fun isUrlAllowed(scheme: String): Boolean {
        // Without a bridge, every scheme is refused.
        return bridge?.isSchemeAllowed(scheme) ?: false
    }

    override fun onBackPressed(): Boolean {
        if (backPressed) {
            return true
        }
        // Otherwise the bridge decides; with no bridge, the press is not consumed.
        return bridge?.onBackPressed() ?: false
    }

    override fun setGestureBackEnabled(back: Boolean) {
        backPressed = back
    }

    abstract fun createConfig(): WebViewConfig

    open fun configure(config: WebViewConfig) {

    }

}

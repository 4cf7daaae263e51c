/*
 * Acts as the H5 container host that sends bridge responses back into a WebView, choosing how the
 * script runs from a numeric type and deciding which thread runs it.
 */
package com.netease.cloudmusic.core.jsbridge.result.dispatch.webview

import android.os.Looper
import android.webkit.WebView
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.container.ContainerHost
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.message.JsResponse

class WebViewCallback(val mWebView: WebView) : ContainerHost {

    override fun getType(): ContainerType = ContainerType.H5


    override fun dispatch(type: Int, result: JsResponse) {
        val runnable = Runnable {
            // Type 2 uses evaluateJavascript; type 1 and any other value load a javascript: URL.
            when (type) {
                1 -> JsLoadUrlCallback().load(mWebView, result)
                2 -> JsEvaluateCallback().evaluate(mWebView, result)
                else -> JsLoadUrlCallback().load(mWebView, result)
            }
        }
        // On the main looper the script runs at once; on any other thread it is handed to
        // TaskExecutor.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            TaskExecutor.execute(runnable)
        }
    }

}

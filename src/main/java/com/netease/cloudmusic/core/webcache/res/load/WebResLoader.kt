/*
 * Loads web resource packages through broadcasts limited to the app's own package. startLoad sends
 * a LOAD broadcast. In a host instance, the LOAD receiver runs an MpLoadTask, and LoadManager
 * completion events update the WebResManager cache and then send LOAD_FINISH. A receiver that
 * startLoad registers lazily turns LOAD_FINISH into callbacks on a weakly held listener.
 * startPreload hands a ResPreloadTask to TaskExecutor.
 */
package com.netease.cloudmusic.core.webcache.res.load

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.load.LoadManager
import com.netease.cloudmusic.core.webcache.ResLoadListener
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import java.lang.ref.WeakReference

/**
 * 本地资源加载器。支持单个资源加载与批量预加载。
 */
open class WebResLoader constructor(
    private val context: Context,
    private val platform: String,
    private val cache: WebResManager,
    host: Boolean
) {

    /**
     * A weak reference keeps the loader from holding the caller alive. Each startLoad call
     * replaces it, so only the most recent listener gets callbacks.
     */
    private var listenerRef: WeakReference<ResLoadListener>? = null
    /**
     * Set to false after the first startLoad with a non-null resInfo, so the LOAD_FINISH receiver
     * is registered once per loader.
     */
    private var needsFinishReceiver = true
    /**
     * While appId is null, handleLoadResult never reports success, because a matching non-null
     * appID is required.
     */
    private var appId: String? = null

    /**
     * Only a host instance serves LOAD requests and LoadManager events. A non-host instance only
     * sends requests and listens for LOAD_FINISH.
     */
    init {
        if (host) {
            registerAppReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    handleLoadRequest(intent)
                }
            }, IntentFilter("com.netease.cloudmuisc.core.webcache.LOAD"))
            // LoadManager的事件监听器，处理资源加载结果
            LoadManager.registerEventReceiver(context, object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    handleLoadCompletion(intent)
                }
            })
        }
    }

    /**
     * On API 33 and later this uses the RECEIVER_NOT_EXPORTED flag; earlier versions pass a
     * permission named after the package.
     */
    private fun registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Before Android 13 the signature permission declared in the manifest keeps other apps'
            // broadcasts out, as ContextCompat does for RECEIVER_NOT_EXPORTED.
            context.registerReceiver(receiver, filter, context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    private fun handleLoadRequest(intent: Intent) {
        val resInfo = intent.getSerializableExtra("res_info") as? WebResInfo
        if (resInfo == null) {
            Log.e("WebResLoader", "ResInfo is null.")
        } else {
            TaskExecutor.execute(MpLoadTask(context, resInfo, cache))
        }
    }

    /**
     * A success calls onSuccess only when resInfo has a non-null appID equal to appId. A failure,
     * or a success without resInfo, calls onError with load_step, or an empty string if that extra
     * is missing. A failure of any resource therefore reaches the current listener.
     */
    private fun handleLoadResult(intent: Intent) {
        val resInfo = intent.getSerializableExtra("res_info") as? WebResInfo
        val loadState = intent.getBooleanExtra("load_state", false)
        if (loadState && resInfo != null) {
            if (resInfo.appID != null && resInfo.appID == appId) {
                listenerRef?.get()?.onSuccess()
            }
        } else {
            listenerRef?.get()?.onError(intent.getStringExtra("load_step") ?: "")
        }
    }

    /**
     * 处理LoadManager发出的加载事件
     */
    private fun handleLoadCompletion(intent: Intent) {
        // Only type 1 events whose transaction holds a WebResInfo are handled. The cache work runs
        // on TaskExecutor rather than in onReceive, which runs on the main thread.
        val event = LoadManager.parseEvent(intent)
        if (event.type == 1) {
            val transaction = event.transaction
            if (transaction != null) {
                val resInfo = transaction.getSerializable("res_info") as? WebResInfo
                if (resInfo != null) {
                    TaskExecutor.execute(object : Runnable {
                        override fun run() {
                            // State 2 counts as success: the resource is saved with its state
                            // reset to 0. Any other state removes the whole app when appID is set,
                            // otherwise only this resID, and reports failure with the
                            // transaction's load_step.
                            if (event.state == 2) {
                                ServiceLocator2.get(IStatistic::class.java)
                                    .logDevBI("WebResAgent", "WebResAgent", "Web res load success, resId: ${resInfo.resID}")
                                resInfo.state = 0
                                cache.saveResInfo(resInfo)
                                sendLoadFinishBroadcast(context, resInfo, true)
                            } else {
                                val appID = resInfo.appID
                                if (appID != null) {
                                    cache.removeApp(appID)
                                } else {
                                    cache.removeResources(setOf(resInfo.resID))
                                }
                                sendLoadFinishBroadcast(context, resInfo, false, transaction.getString("load_step"))
                            }
                        }
                    })
                }
            }
        }
    }

    // 加载某个资源
    fun startLoad(resInfo: WebResInfo?, listener: ResLoadListener) {
        // The listener is stored before the null check, so even an immediate "start" error
        // replaces the previous listener.
        listenerRef = WeakReference(listener)
        if (resInfo == null) {
            listener.onError("start")
        } else {
            if (needsFinishReceiver) {
                val finishReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        handleLoadResult(intent)
                    }
                }
                registerAppReceiver(finishReceiver, IntentFilter("com.netease.cloudmuisc.core.webcache.LOAD_FINISH"))
                needsFinishReceiver = false
            }
            // 发送资源加载通知
            val intent = Intent("com.netease.cloudmuisc.core.webcache.LOAD")
            intent.putExtra("res_info", resInfo)
            // setPackage keeps the request inside this app, where a host loader's LOAD receiver
            // picks it up.
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }

    // 预加载全部资源
    open fun startPreload() {
        TaskExecutor.execute(ResPreloadTask(context, platform, cache))
    }

    fun setAppId(appId: String?) {
        this.appId = appId
    }

    companion object {
        /**
         * 当资源包加载完成后，发送加载完成的广播。
         */
        fun sendLoadFinishBroadcast(context: Context, resInfo: WebResInfo, success: Boolean, loadStep: String? = null) {
            val intent = Intent("com.netease.cloudmuisc.core.webcache.LOAD_FINISH")
            intent.putExtra("res_info", resInfo)
            intent.putExtra("load_state", success)
            intent.putExtra("load_step", loadStep)
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }
}

/*
 * In debuggable builds, listens for a domain-change broadcast. On receipt it switches the network
 * domain, shows a countdown in toasts, and then kills the app's processes. run only registers the
 * receiver, and because isFinished returns false, StartupTaskRunner posts this task to the work
 * handler.
 */
package com.netease.lookabroad.app.startup

import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import com.netease.cloudmusic.common.AppCore
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.app.BaeApplication
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig
import com.netease.cloudmusic.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebugInitTask(private val app: AppCore): RunnableTask {

    override fun run() {
        registerDomainReceiver(BaeApplication.instance)
    }

    override fun isFinished() = false

    private fun registerDomainReceiver(application: Application) {
        // In builds that are not debuggable, no receiver is registered, so the broadcast has no
        // effect.
        if (AppUtils.isDebuggable()) {
            application.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    Logger2.log("change_domain action: $action")
                    if ("com.netease.karaoke.debug.action.CHANGE_DOMAIN" == action) {
                        val domain = intent.getStringExtra("CHANGE_DOMAIN_PARAM_DOMAIN")
                        NetworkConfig.getInstance().switchDomain(domain ?: "")
                        // The countdown runs on the main thread, and its delays suspend rather
                        // than block. GlobalScope keeps it going after onReceive has returned.
                        GlobalScope.launch (Dispatchers.Main){
                            delay(500)
                            // For i = 1, 2, 3 the toasts show 3, 2, 1, one second apart, so
                            // processes die about 3.5 seconds after the broadcast.
                            for (i in 1..3) {
                                ToastUtils.show("切环境需要重启App，即将自动退出App...${4 - i}")
                                delay(1000)
                            }
                            killDebugProcesses(context)
                        }
                    }
                }
            }, IntentFilter("com.netease.karaoke.debug.action.CHANGE_DOMAIN"))
        }
    }

    /**
     * 停止所有debug进程
     */
    private fun killDebugProcesses(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        if (runningApps != null) {
            for (runningAppProcess in runningApps) {
                // Matches the debug package's secondary processes, whose names carry a colon
                // suffix. The current process is killed last, after this loop.
                if (runningAppProcess.processName.contains("com.netease.karaoke.debug:")) {
                    Process.killProcess(runningAppProcess.pid)
                }
            }
        }
        Process.killProcess(Process.myPid())
    }
}

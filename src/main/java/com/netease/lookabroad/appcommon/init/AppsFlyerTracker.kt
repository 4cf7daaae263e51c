/*
 * Connects the AppsFlyer SDK to the app's BI events. init configures and starts the SDK with a
 * conversion listener and registers a login receiver, and successful conversion data is sent as an
 * install event. Data that arrives before markInitialized is called is kept in
 * pendingConversionData and sent once markInitialized sets the flag. After each login broadcast,
 * the receiver refreshes the SDK's customer user id and sends a register, anonymous-login or login
 * event.
 */
package com.netease.lookabroad.appcommon.init

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.netease.cloudmusic.bilog.builder.BIEventBuilder
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.profile.Session2
import org.json.JSONObject

object AppsFlyerTracker {
    /**
     * This flag decides whether conversion data is sent: while it is false, the data is stored
     * instead. It is volatile so that a write on one thread is seen by the thread running the
     * listener.
     */
    @Volatile
    private var initialized = false

    // Conversion data that arrived before markInitialized was called
    @Volatile
    private var pendingConversionData: JSONObject? = null

    /**
     * optString yields an empty string for an absent key, so the event always carries all four
     * params. For example, data holding only af_status sends that value along with three empty
     * ones.
     */
    private fun reportInstallData(conversionData: JSONObject) {
        Log.i("AppsFlyer", "upload data")
        BIEventBuilder.of("").putParam("install_time", conversionData.optString("install_time"))
            .putParam(
                "af_status",
                conversionData.optString("af_status")
            ).putParam(
                "af_message",
                conversionData.optString("af_message")
            ).putParam(
                "is_first_launch",
                conversionData.optString("is_first_launch")
            ).send()
    }

    fun init(application: Application) {
        val conversionListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(conversionData: Map<String, String>) {}

            override fun onAttributionFailure(errorMessage: String) {
                Log.i("AppsFlyer", "error onAttributionFailure : $errorMessage")
            }

            override fun onConversionDataFail(errorMessage: String) {
                Log.i("AppsFlyer", "error getting conversion data: $errorMessage")
            }

            override fun onConversionDataSuccess(conversionMap: Map<String, Any>) {
                val data = JSONObject(conversionMap)
                Log.i("AppsFlyer", "onConversionDataSuccess")
                // Only the latest early arrival is kept, because a second call before
                // markInitialized overwrites the first.
                if (initialized) {
                    reportInstallData(data)
                } else {
                    pendingConversionData = data
                }
            }
        }
        // Debug logging follows whether the app build is debuggable.
        AppsFlyerLib.getInstance().setDebugLog(AppUtils.isDebuggable())
        AppsFlyerLib.getInstance()
            .init("", conversionListener, application)
        // The customer user id is set before start, and LoginReceiver sets it again after each
        // login broadcast.
        AppsFlyerLib.getInstance()
            .setCustomerUserId(Session2.currentUserId())
        AppsFlyerLib.getInstance().start(application)
        application.registerReceiver(
            LoginReceiver(),
            IntentFilter("EVENT_LOGIN")
        )
    }

    fun markInitialized(application: Application) {
        // The flag is set before the pending data is read, so any callback that checks it
        // afterwards sends directly instead of storing.
        initialized = true
        val pendingData = pendingConversionData
        if (pendingData != null) {
            reportInstallData(pendingData)
        }
    }

    private class LoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppsFlyerLib.getInstance()
                .setCustomerUserId(Session2.currentUserId())
            val profile =
                Session2.currentProfile()
            if (profile != null) {
                // The register extra takes precedence over the anonymous check, so an anonymous
                // profile with the extra set still sends _live_register. Nothing is sent when
                // there is no current profile.
                if (intent?.getBooleanExtra("param.is.register", false) == true) {
                    BIEventBuilder
                        .of("_live_register").send()
                } else if (profile.isAnonymous()) {
                    BIEventBuilder
                        .of("_live_a_login").send()
                } else {
                    BIEventBuilder
                        .of("_live_login").send()
                }
            }
        }
    }
}

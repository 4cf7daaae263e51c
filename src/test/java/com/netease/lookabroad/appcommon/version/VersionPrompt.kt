package com.netease.lookabroad.appcommon.version

import com.alibaba.fastjson.JSONObject as FastJson
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.customconfig.CustomConfigUpdater
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.network.NetworkRequests
import com.netease.cloudmusic.network.callback.JsonConverter2
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.main.MainActivity
import com.netease.lookabroad.stubserver.StubServer
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The version-prompt tests' steps: the operator's version config on the API stand-in, then the main screen's start. */
object VersionPrompt {
    // The app's start fetches the config once; then one process runs many apps here, and the
    // config store and its downloads outlive each app: start from none and leave none.
    fun startFromNoConfig() {
        val fetched = AtomicBoolean()
        ServiceLocator2.getService(ICustomConfig::class.java).addListener { fetched.set(true) }
        waitFor { fetched.get() }
        forgetConfig()
    }

    fun forgetConfig() {
        ServiceLocator2.getService(ICustomConfig::class.java).clearConfig()
        (CustomConfigUpdater::class.java.getDeclaredField("tasks").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    /** Publishes a version config; the dialog the main screen's next start shows, if any. */
    fun mainAfterPublishing(appcode: Int, force: Boolean = false): NewVersionUpdateDialog? {
        val en = JSONObject().put("title", "New look").put("content", "Faster rooms").put("confirm", "Update")
        StubServer.current()!!.store().config.publish("", "config#version_config", JSONObject()
            .put("appver", "9.9.9").put("appcode", appcode).put("needPopUp", true).put("forceUpdate", force)
            .put("updateInfo", JSONObject().put("_en", en)))
        // any API answer announces the newer config, which the app downloads
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(JsonConverter2 { it }, false)
        waitFor { ConfigCenter.readCustomConfig("config#version_config", FastJson())["appcode"] == appcode }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentByTag(NewVersionUpdateDialog::class.java.name) as NewVersionUpdateDialog?
    }

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}

package com.netease.lookabroad.appcommon.version

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The operator publishes a version config; the app takes it in on its next requests (MConfig-Info)
 * and the main screen's next start prompts for a newer version only.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewVersionUpdateDialogTest {

    // The app's start fetches the config once; then one process runs many apps here, and the
    // config store and its downloads outlive each app: start from none and leave none.
    @Before
    fun startFromNoConfig() {
        val fetched = AtomicBoolean()
        ServiceLocator2.getService(ICustomConfig::class.java).addListener { fetched.set(true) }
        waitFor { fetched.get() }
        forgetConfig()
    }

    @After
    fun forgetConfig() {
        ServiceLocator2.getService(ICustomConfig::class.java).clearConfig()
        (CustomConfigUpdater::class.java.getDeclaredField("tasks").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun newerVersionShowsItsText() {
        val dialog = mainAfterPublishing(999999)
        val texts = ArrayList<String>()
        collect(dialog!!.requireView(), texts)
        assertEquals(listOf("9.9.9", "New look", "Faster rooms", "Update"), texts)
    }

    @Test
    fun noPromptWhenNotNewer() {
        assertNull(mainAfterPublishing(0))
    }

    private fun mainAfterPublishing(appcode: Int): NewVersionUpdateDialog? {
        val en = JSONObject().put("title", "New look").put("content", "Faster rooms").put("confirm", "Update")
        StubServer.current()!!.store().config.publish("", "config#version_config", JSONObject()
            .put("appver", "9.9.9").put("appcode", appcode).put("needPopUp", true)
            .put("updateInfo", JSONObject().put("_en", en)))
        // any API answer announces the newer config, which the app downloads
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(JsonConverter2 { it }, false)
        waitFor { ConfigCenter.readCustomConfig("config#version_config", FastJson())["appcode"] == appcode }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentByTag(NewVersionUpdateDialog::class.java.name) as NewVersionUpdateDialog?
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}

/*
 * Checks the Me tab's language rules. The help-centre entry opens the link configured for the
 * current language, or a built-in link when the config has no entry for that language. And the app
 * adopts the language stored in the server-side profile once the tab is opened. Both tests start
 * from a signed-in MineTab. After each test the config store, the updater's pending tasks and the
 * language are reset, because they outlive the app instance.
 */
package com.netease.lookabroad.home.mine

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.customconfig.CustomConfigUpdater
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.ProfileApi
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Me tab's rules that follow the language: the help centre's link, and the language the server profile names. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineTabRulesTest {

    // the config store and the language outlive each app here: leave neither behind
    @After
    fun forget() {
        ServiceLocator2.getService(ICustomConfig::class.java).clearConfig()
        (CustomConfigUpdater::class.java.getDeclaredField("tasks").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        // Resetting to en-US is what lets the second test assert en-US before it opens the tab.
        LanguageHelper.setLanguage("en-US")
    }

    @Test
    fun helpCentreTakesTheConfiguredLinkOfTheLanguageElseTheBuiltInOne() {
        // Only the "idn" key is published, so any language that does not map to it must fall back
        // to the built-in link.
        StubServer.current()!!.store().config.publish("", "link#helpCenterUrls", JSONObject().put("idn", "https://help.test/idn"))
        // the sign-in's answers announce the newer config, which the app downloads
        val tab = MineTab(anchor = false)
        // Signing in announces the newer config, which is downloaded asynchronously. The tab is
        // opened only after the idn entry has arrived, otherwise the in-ID case could see the
        // built-in link.
        waitFor { ConfigCenter.readCustomConfig("link#helpCenterUrls", com.alibaba.fastjson.JSONObject()).containsKey("idn") }

        LanguageHelper.setLanguage("in-ID")
        tab.open()
        tab.tap("Help centre")
        // Only the part before '?' is compared, since the app may append query parameters to the
        // link.
        assertEquals("https://help.test/idn", tab.started().action!!.substringBefore('?'))

        // zh-CN has no entry in the published config, so the built-in link is expected here.
        LanguageHelper.setLanguage("zh-CN")
        tab.open()
        tab.tap("Help centre")
        assertEquals("https://h5.helpdesk.example/m/at/61c02b780002edc3a0d8e709", tab.started().action!!.substringBefore('?'))
    }

    @Test
    fun appTakesTheLanguageOfTheServerProfile() {
        val tab = MineTab(anchor = false)
        // The server profile names "id-ID", but the expected app language is "in-ID".
        runBlocking { ServiceFactory.instance.retrofit.create(ProfileApi::class.java).updateBasicInfo(mapOf("language" to "id-ID")) }
        // Updating the profile alone must not change the language; it changes only after the tab
        // opens.
        assertEquals("en-US", LanguageHelper.getCurrentLanguage())
        tab.open()
        waitFor { LanguageHelper.getCurrentLanguage() == "in-ID" }
        assertEquals("in-ID", LanguageHelper.getCurrentLanguage())
    }
}

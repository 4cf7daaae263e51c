package com.netease.lookabroad.user.vm

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import com.netease.live.login.impl.LiveLoginFactory
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/**
 * The user-page tests' start: the app's network and event center as its start sets them up, and
 * a guest signed in through the app's login facade (its session cookie is the app's).
 */
class GuestOnServer {
    val server: StubServer = AppNetwork.start()
    val me: MiddleLoginUser
    val myId: String get() = me.userId!!

    init {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EventCenterInitializer.init(app)
        LanguageHelper.init(app)
        val login = LiveLoginFactory.create().apply {
            initUrsSdk(app, UrsInitConfig {
                ursHost = server.host()
                productName = "mimolive"
            })
        }
        // registered as CommonModuleInit does, for the view models that look it up
        ServiceLocator.registerService(ILiveLogin::class.java, login)
        var result: StatusResult<String, MiddleLoginUser?>? = null
        login.overSeaAnonymousLogin { if (!it.isLoading) result = it }
        waitFor { result != null }
        me = result!!.data!!
    }

    /** Another user, signed in on another device: its user id. */
    fun otherUser(): String {
        val c = URL(server.baseUrl() + "middle/account/anonymous/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        val body = c.inputStream.bufferedReader().readText()
        return JSONObject(body).getJSONObject("data").getString("userId")
    }

    /** Another user signs in on another device and follows the guest: its user id. */
    fun fanFollowsMe(): String {
        val login = URL(server.baseUrl() + "middle/account/anonymous/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        val fan = JSONObject(login.inputStream.bufferedReader().readText()).getJSONObject("data").getString("userId")
        val cookies = login.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten().joinToString("; ") { it.substringBefore(';') }
        val follow = URL(server.baseUrl() + "mimo/user/relation/follow").openConnection() as HttpURLConnection
        follow.requestMethod = "POST"
        follow.doOutput = true
        follow.setRequestProperty("Cookie", cookies)
        follow.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        follow.outputStream.use { it.write("anchorId=$myId".toByteArray()) }
        follow.inputStream.close()
        return fan
    }

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Signs out, stops the server and frees the image library's native loader (set once per JVM) for the next test's start. */
    fun close() {
        com.netease.lookabroad.appcommon.profile.Session2.logout()
        server.stop()
        com.facebook.soloader.nativeloader.NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
    }

    /** The texts a view and its children show. */
    fun texts(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

package com.netease.lookabroad.privateMsg

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.inim.INimService
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.nim.NimBridge
import com.netease.cloudmusic.nim.NimService2
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.lookabroad.R
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.message.MessageFragment
import com.netease.lookabroad.main.MainActivity
import com.netease.lookabroad.privateMsg.activity.PrivateMsgActivity
import com.netease.lookabroad.privateMsg.activity.PrivateMsgFansActivity
import com.netease.lookabroad.privateMsg.extend.ExtendData
import com.netease.lookabroad.privateMsg.session.structure.SessionManager
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgChatDetailFragment
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgHomeFragment
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.user.binding.ChatPanelBinding
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.sankuai.waimai.router.core.UriRequest
import com.netease.lookabroad.stubserver.StubServer
import okhttp3.Cookie
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * Two users of one device write to each other, from the start: each signs in through the app's
 * login (the API stand-in), the main screen's Messages tab logs the IM in (the IM stand-in
 * delivers a P2P text when its receiver logs in here), the chat sends what is typed, the inbox
 * lists the partner with name, summary and unread count, the tab's red dot follows, and signing
 * out of the app signs out of the IM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own (a package list that instruments nothing): the IM core's and the inbox's
// process-wide state must start empty, not as the other tests of the start's sandbox left it
@Config(instrumentedPackages = ["com.netease.lookabroad.privateMsg.TwoUsersTest.OwnSandbox"])
class TwoUsersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val cookies = NetworkFacade.getInstance().cookieStore

    private fun waitFor(condition: () -> Boolean) = ImLogin.waitFor { condition() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
    }

    /**
     * Signs in as the anonymous login does (a returning user's device still holds its session
     * cookies), then opens the main screen on its Messages tab, which logs the IM in. The user id.
     */
    private fun signIn(deviceCookies: List<Cookie>?): Pair<String, MainActivity> {
        deviceCookies?.let { cookies.saveCookies(it) }
        var user: String? = null
        ServiceLocator.getService(ILiveLogin::class.java).overSeaAnonymousLogin { if (it.isSuccess) user = it.data?.userId }
        waitFor { user != null }
        ServiceLocator.getService(ILoginService::class.java).login(Profile(user!!))
        val intent = Intent(app, MainActivity::class.java).putExtra("tab_id", "tab_message")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { NIMClient.getStatus() == StatusCode.LOGINED && imAccount().isNotEmpty() }
        return user!! to main
    }

    private fun imAccount(): String = ServiceLocator2.get(INimService::class.java)?.accId ?: ""

    private fun signOut(main: MainActivity) {
        ServiceLocator.getService(ILoginService::class.java).logout(main)
        main.finish()
        // the IM signs out with the app
        waitFor { NIMClient.getStatus() == StatusCode.UNLOGIN }
    }

    private fun inbox(main: MainActivity): RecyclerView {
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        val home = tab.childFragmentManager.fragments.filterIsInstance<PrivateMsgHomeFragment>().single()
        return home.requireView().findViewById(R.id.recyclerView)
    }

    /** The inbox's rows, laid out on the main screen. */
    private fun rows(main: MainActivity): List<List<String>> {
        layout(main.window.decorView)
        val list = inbox(main)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /** Taps the inbox row of the user named, once the list has settled its positions. */
    private fun tapRow(main: MainActivity, name: String) {
        val list = inbox(main)
        var row: View? = null
        waitFor {
            row = list.getChildAt(rows(main).indexOfFirst { it.contains(name) })
            row != null && list.getChildViewHolder(row!!).bindingAdapterPosition >= 0
        }
        row!!.performClick()
    }

    private fun dotShows(main: MainActivity, count: Int) = if (count > 0) {
        redDot(main).visibility == View.VISIBLE && redDot(main).text.toString() == count.toString()
    } else {
        redDot(main).visibility == View.GONE
    }

    private fun redDot(main: MainActivity): TextView =
        main.findViewById<View>(R.id.mainTabMessage).findViewById(R.id.tv_red_dot)

    /** The next activity started of the class (the ones before it are let go). */
    private fun started(clazz: Class<*>): Intent {
        var intent = shadowOf(app).nextStartedActivity
        while (intent != null && intent.component?.className != clazz.name) {
            intent = shadowOf(app).nextStartedActivity
        }
        return intent!!
    }

    private fun chat(intent: Intent): PrivateMsgActivity =
        Robolectric.buildActivity(PrivateMsgActivity::class.java, intent).setup().get()

    private fun chatPanel(chat: PrivateMsgActivity): ChatPanelBinding = chat.supportFragmentManager.fragments
        .filterIsInstance<PrivateMsgChatDetailFragment>().single().binding!!

    /**
     * NimService2 runs in the app's process: bound in-process here. The bridge binds once per
     * process; an earlier test's app may have asked for a binding that never connected.
     */
    private fun bindNimService() {
        val binder = Robolectric.buildService(NimService2::class.java).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NimService2::class.java), binder)
        if (NimBridge.getRemoteService() == null) {
            NimBridge::class.java.getDeclaredField("binding").apply { isAccessible = true }.setBoolean(NimBridge, false)
        }
    }

    @Test
    fun newFanIsListedAtopTheInboxAndCountedOnTheTab() {
        bindNimService()
        val (me, main) = signIn(null)
        main.finish()
        // another user, on another device, follows the signed-in user
        val server = StubServer.current()
        val login = URL(server.baseUrl() + "middle/account/anonymous/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        val fan = JSONObject(login.inputStream.bufferedReader().readText()).getJSONObject("data").getString("userId")
        val follow = URL(server.baseUrl() + "mimo/user/relation/follow").openConnection() as HttpURLConnection
        follow.requestMethod = "POST"
        follow.doOutput = true
        follow.setRequestProperty("Cookie", login.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten().joinToString("; ") { it.substringBefore(';') })
        follow.outputStream.use { it.write("anchorId=$me".toByteArray()) }
        follow.inputStream.close()

        // back on the main screen: the new-fans row heads the inbox, the tab counts the fan
        val again = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("tab_id", "tab_message")).setup().get()
        val sessions = ViewModelProvider(again)[ExtendViewModel::class.java]
        waitFor { (sessions.pagedList.value?.snapshot()?.firstOrNull() as? ExtendData)?.lastFollowMsg?.userInfo?.fansId == fan.toLong() }
        assertTrue(server.hits("mimo/user/privatemsg/extend/notice") > 0)
        // the fan and any unread text (this device's IM may hold texts for the account)
        val count = (SessionManager.unreadCount.value!! + 1).toString()
        waitFor { redDot(again).visibility == View.VISIBLE && redDot(again).text.toString() == count }
        // the row names the fan and counts the new fans; a tap opens the fans page
        waitFor { rows(again).firstOrNull()?.let { it.contains("1") && it.any { t -> t.contains("guest$fan") } } == true }
        ScreenCheck.png(again.window.decorView, "inbox-new-fans")
        val tab = again.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single().requireView()
        assertEquals(emptyList<String>(), ScreenCheck.problems(tab))
        val row = inbox(again).getChildAt(0)
        assertTrue(ScreenCheck.shown(row).filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
            .all { it.left > ScreenCheck.shown(row).first { v -> v is AvatarImage }.right })
        row.performClick()
        started(PrivateMsgFansActivity::class.java)
        signOut(again)
    }

    @Test
    fun twoUsersExchangeTextsAndSeeThemInTheirInboxes() {
        bindNimService()

        // B signs in once (the IM account is B's), and out
        val (b, mainB) = signIn(null)
        val bAcc = imAccount()
        val bCookies = cookies.allCookies.toList()
        signOut(mainB)

        // A signs in: the IM now runs on A's account
        val (a, mainA) = signIn(null)
        assertNotEquals(b, a)
        assertNotEquals(bAcc, imAccount())
        val aCookies = cookies.allCookies.toList()
        // A opens the chat with B, as a profile's chat button does
        KRouter.route(UriRequest(mainA, RouteUris.buildPathUri("message/list/detail")).putExtra("privateMsgJumpMeta",
            PrivateMsgJumpMeta(bAcc, b, PrivateMsgChatDetailFragment::class.java.name, false, 0L).apply { backAndFinish = true }))
        val chatA = chat(started(PrivateMsgActivity::class.java))
        val panelA = chatPanel(chatA)
        // an empty text is refused
        panelA.sendButton.performClick()
        assertEquals(app.getString(R.string.message_input_empty), ShadowToast.getTextOfLatestToast())
        panelA.messageInput.setText("hello B")
        panelA.sendButton.performClick()
        waitFor { panelA.messageInput.text.isEmpty() }
        waitFor { layout(chatA.window.decorView); texts(panelA.messageList).contains("hello B") }
        chatA.finish()
        // A's inbox: B with B's name and the text sent
        val bName = "guest$b"
        waitFor { rows(mainA).any { it.contains(bName) && it.contains("hello B") } }
        signOut(mainA)

        // B signs in again on this device: A's text waits in B's inbox, unread, and on the tab
        val (b2, mainB2) = signIn(bCookies)
        assertEquals(b, b2)
        assertEquals(bAcc, imAccount())
        val aName = "guest$a"
        waitFor { rows(mainB2).any { it.contains(aName) && it.contains("hello B") && it.contains("1") } }
        // B's own inbox: not A's sessions (the one with B)
        assertTrue(rows(mainB2).none { it.contains(bName) })
        // the tab's dot follows the unread count (this device's IM may hold more for the account)
        waitFor { dotShows(mainB2, SessionManager.unreadCount.value!!) }
        // a tap on the row opens the chat, which reads the text; B replies
        tapRow(mainB2, aName)
        val chatB = chat(started(PrivateMsgActivity::class.java))
        val panelB = chatPanel(chatB)
        waitFor { layout(chatB.window.decorView); texts(panelB.messageList).contains("hello B") }
        panelB.messageInput.setText("hi A")
        panelB.sendButton.performClick()
        waitFor { layout(chatB.window.decorView); texts(panelB.messageList).contains("hi A") }
        waitFor { dotShows(mainB2, SessionManager.unreadCount.value!!) }
        chatB.finish()
        signOut(mainB2)

        // A sees B's reply, unread
        val (a2, mainA2) = signIn(aCookies)
        assertEquals(a, a2)
        waitFor { rows(mainA2).any { it.contains(bName) && it.contains("hi A") && it.contains("1") } }
        signOut(mainA2)
    }
}

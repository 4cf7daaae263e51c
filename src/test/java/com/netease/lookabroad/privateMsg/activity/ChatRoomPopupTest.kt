package com.netease.lookabroad.privateMsg.activity

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.R
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.privateMsg.ImLogin
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgChatDetailFragment
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.sankuai.waimai.router.core.UriRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The in-room private-message popup, its inbox (message/popup/list) and its chat as the user card
 * opens it (route message/popup/detail): the
 * chat in a bottom panel (panel colour) two thirds of the screen high, its texts readable on the
 * panel; a tap above it closes it.
 */
@RunWith(RobolectricTestRunner::class)
// drawn in native graphics, in a sandbox of its own shared by the private-message screen tests (a package
// list that instruments nothing): the IM's and the inbox's state start as these tests leave it, not as the
// other native-graphics tests do
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.privateMsg.ScreensSandbox"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRoomPopupTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's start as the popup needs it, and a text from the signed-in user to acc6004. */
    private fun start(text: String) {
        RouterSetup.init(app)
        var sent = false
        ImLogin.start().getP2p("acc6004").operator.sendMessage(
            MessageBuilder.createTextMessage("acc6004", SessionTypeEnum.P2P, text), true
        ).observeForever { if (it.isSuccess) sent = true }
        ImLogin.waitFor { sent }
        // as CommonModuleInit does at the app's start
        AutoBinder.init()
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
    }

    /** The popup laid out in a 720x1280 window once it shows the text: its PNG, then what a user could not read or tap. */
    private fun check(activity: ChatRoomPrivateMsgHomeActivity, text: String, name: String) {
        val root = activity.window.decorView
        val panel = activity.binding!!.fragmentContent
        ImLogin.waitFor { ScreenCheck.layout(root); ScreenCheck.shown(root).any { it is TextView && it.text.toString() == text } }
        ScreenCheck.png(root, name)
        assertEquals(emptyList<String>(), ScreenCheck.problems(root))
        // a text drawn straight on the panel (no background of its own) stands out from it
        fun onPanel(v: View): Boolean = v === panel || (v.background == null && (v.parent as? View)?.let(::onPanel) == true)
        val onIt = ScreenCheck.shown(panel).filterIsInstance<TextView>().filter { it.text.isNotEmpty() && onPanel(it) }
        val colour = activity.getColor(R.color.panelBackground)
        assertEquals(emptyList<String>(), onIt.filter { ColorUtils.calculateContrast(it.currentTextColor or Color.BLACK, colour) < 3.0 }.map { it.text.toString() })
    }

    @Test
    fun popupShowsMessagesInBottomPanelAndClosesOnTapAbove() {
        start("see you in the room")
        // the popup's inbox (message/popup/list): the chat's row reads on the panel
        KRouter.route(UriRequest(app, RouteUris.buildPathUri("message/popup/list")))
        val inbox = Robolectric.buildActivity(ChatRoomPrivateMsgHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        check(inbox.get(), "see you in the room", "inbox-popup")
        inbox.pause().stop().destroy()

        val request = UriRequest(app, RouteUris.buildPathUri("message/popup/detail"))
        request.putExtra("privateMsgJumpMeta", PrivateMsgJumpMeta("acc6004", "6004", PrivateMsgChatDetailFragment::class.java.name, false, 61L))
        KRouter.route(request)

        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(ChatRoomPrivateMsgHomeActivity::class.java, intent).setup()
        val activity = controller.get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PrivateMsgDetailFragment") is PrivateMsgChatDetailFragment)
        val binding = activity.binding!!
        assertEquals(ScreenUtils.getScreenHeight(activity) / 3 * 2, binding.fragmentContent.layoutParams.height)
        assertEquals(activity.getColor(R.color.panelBackground), (binding.fragmentContent.background as GradientDrawable).color!!.defaultColor)
        check(activity, "see you in the room", "chat-popup")

        binding.close.performClick()
        assertTrue(activity.isFinishing)
        // gone as the finished window goes, so its chat no longer follows the IM
        controller.pause().stop().destroy()
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
    }
}

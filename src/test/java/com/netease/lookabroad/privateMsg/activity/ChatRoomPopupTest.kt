package com.netease.lookabroad.privateMsg.activity

import android.app.Application
import android.graphics.drawable.GradientDrawable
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
 * The in-room private-message popup as the user card opens it (route message/popup/detail): the
 * chat in a bottom panel (panel colour) two thirds of the screen high; a tap above it
 * closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRoomPopupTest {

    @Test
    fun popupShowsMessagesInBottomPanelAndClosesOnTapAbove() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ImLogin.start()
        RouterSetup.init(app)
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

        val root = activity.window.decorView
        ImLogin.waitFor { ScreenCheck.layout(root); true }
        ScreenCheck.png(root, "chat-popup")
        assertEquals(emptyList<String>(), ScreenCheck.problems(root))

        binding.close.performClick()
        assertTrue(activity.isFinishing)
        // gone as the finished window goes, so its chat no longer follows the IM
        controller.pause().stop().destroy()
    }
}

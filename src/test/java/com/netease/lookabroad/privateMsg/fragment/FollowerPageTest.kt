package com.netease.lookabroad.privateMsg.fragment

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.core.fcm.FcmInitializer
import com.netease.cloudmusic.push.PushConfig
import com.netease.lookabroad.R
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.privateMsg.ImLogin
import com.netease.lookabroad.privateMsg.activity.PrivateMsgActivity
import com.netease.lookabroad.privateMsg.activity.PrivateMsgFansActivity
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.activities.ProfileActivity
import com.netease.lookabroad.user.service.LoginServiceImpl
import com.netease.lookabroad.user.vm.GuestOnServer
import org.junit.After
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
 * The new-fans page (PrivateMsgFansActivity hosting PrivateMsgFollowerFragment) against the API
 * stand-in: a user who followed the signed-in user is listed with their name; the row's buttons
 * follow back and open the chat, a tap on the row the fan's profile. In a 720x1280 window the row's
 * avatar, name and buttons sit side by side.
 */
@RunWith(RobolectricTestRunner::class)
// drawn in native graphics, in a sandbox of its own shared by the private-message screen tests (a package
// list that instruments nothing): the IM's and the inbox's state start as these tests leave it, not as the
// other native-graphics tests do
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.privateMsg.ScreensSandbox"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FollowerPageTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() = guest.close()

    private fun texts(view: View) = guest.texts(view)

    /** The new-fans page as the app opens it, its list laid out once the fan's row is there. */
    private fun fansList(fanName: String): RecyclerView {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // as the app's start does
        RouterSetup.init(app)
        AppGroundInitializer.install(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, app.cacheDir.path, app.cacheDir.path)
        AutoBinder.init()
        // the private-message sessions the page's view models start from
        ImLogin.start()
        FcmInitializer.initialize(app, PushConfig.Builder().build())
        LoginServiceImpl().login(Profile(guest.myId))
        val activity = Robolectric.buildActivity(PrivateMsgFansActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PrivateMsgFollowerFragment>().single()
        val list = page.binding!!.recyclerView
        guest.waitFor {
            ScreenCheck.layout(list.rootView)
            texts(list).contains(fanName)
        }
        return list
    }

    @Test
    fun fansPageListsTheNewFan() {
        val fan = guest.fanFollowsMe()
        val list = fansList(guest.server.store().account(fan.toLong())!!.nickname())
        val root = list.rootView
        ScreenCheck.png(root, "fans")
        assertEquals(emptyList<String>(), ScreenCheck.problems(root))
        // the row's name, time and buttons beside its avatar, not under it
        val row = list.getChildAt(0)
        val avatar = ScreenCheck.rect(root, ScreenCheck.shown(row).first { it is AvatarImage })
        val rest = ScreenCheck.shown(row).filter { (it is TextView && it.text.isNotEmpty()) || it.hasOnClickListeners() }.filter { it !== row }
        assertTrue(rest.size >= 3 && rest.all { ScreenCheck.rect(root, it).let { r -> r.left >= avatar.right && r.top < avatar.bottom } })
    }

    @Test
    fun fanRowFollowsBackOpensTheChatAndTheProfile() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val fan = guest.fanFollowsMe()
        val list = fansList(guest.server.store().account(fan.toLong())!!.nickname())
        var row = list.getChildAt(0)
        RouterSetup.init(app)

        row.findViewById<View>(R.id.followBack).performClick()
        guest.waitFor { guest.server.store().account(guest.myId.toLong())!!.follows().contains(fan.toLong()) }
        // once the follow succeeds the row's button reads Friends
        guest.waitFor {
            ScreenCheck.layout(list.rootView)
            row = list.findViewHolderForAdapterPosition(0)!!.itemView
            row.findViewById<TextView>(R.id.followBack).text.toString() == app.getString(AccountStrings.fansButtonFriends)
        }
        // the chat with the fan, on the fan's IM account
        row.findViewById<View>(R.id.sendMessage).performClick()
        guest.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == PrivateMsgActivity::class.java.name }
        val meta = shadowOf(app).nextStartedActivity.getSerializableExtra("privateMsgJumpMeta") as PrivateMsgJumpMeta
        assertEquals(fan, meta.userId)
        assertTrue(meta.sessionId!!.isNotEmpty())
        // a tap on the row opens the fan's profile
        row.performClick()
        val profile = shadowOf(app).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertTrue(profile.toUri(0).contains(fan))
    }
}

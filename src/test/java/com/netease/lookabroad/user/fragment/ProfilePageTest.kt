package com.netease.lookabroad.user.fragment

import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.cloudmusic.core.fcm.FcmInitializer
import com.netease.cloudmusic.push.PushConfig
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.user.service.LoginServiceImpl
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.activities.ProfileActivity
import com.netease.lookabroad.user.dialog.SimpleOptionDialog
import com.netease.lookabroad.user.vm.GuestOnServer
import org.junit.After
import com.netease.lookabroad.ScreenCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Another user's profile page (ProfileActivity with ProfileInnerFragment) against the API stand-in:
 * the header names the user, the revenue row shows the counts, and for a signed-in user the bottom
 * bar's follow button follows the user, its unfollow (after the confirm) unfollows, and the more
 * menu's unblock and report reach the server.
 */
@RunWith(RobolectricTestRunner::class)
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePageTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() = guest.close()

    private fun texts(view: View) = guest.texts(view)

    @Test
    fun profileShowsHeaderAndCountsAndFollows() {
        val other = guest.otherUser()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // as CommonModuleInit does at the app's start
        AppGroundInitializer.install(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, app.cacheDir.path, app.cacheDir.path)
        AutoBinder.init()
        FcmInitializer.initialize(app, PushConfig.Builder().build())
        // the guest signs in to the app (a profile page's taps go to the login page for a guest)
        LoginServiceImpl().login(Profile(guest.myId))

        val intent = Intent(app, ProfileActivity::class.java).putExtra("userId", other)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ProfileInnerFragment>().single()
        val binding = page.binding!!
        val nickname = guest.server.store().account(other.toLong())!!.nickname()
        guest.waitFor { binding.nameText.text.toString() == nickname && binding.recyclerView.adapter!!.itemCount > 0 }
        binding.recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        binding.recyclerView.layout(0, 0, 1080, 1920)
        assertTrue(texts(binding.recyclerView).toString(), texts(binding.recyclerView).contains(app.getString(com.netease.lookabroad.R.string.home_fans_label)))

        val follow = binding.coordinatorLayout.findViewById<View>(ViewResourceIds.followButton)
        guest.waitFor { follow.isShown }
        // the bottom bar as a user sees it: Follow and the chat icon, side by side inside the window
        barReads(activity.window.decorView, "profile-other-follow", ViewResourceIds.chatIcon, ViewResourceIds.followButton)
        follow.performClick()
        val me = guest.server.store().account(guest.myId.toLong())!!
        guest.waitFor { me.follows().contains(other.toLong()) }
        assertEquals(nickname, binding.nameText.text.toString())

        // the bar switches to unfollow; the confirm dialog names the step and its Unfollow cancels the follow
        val unfollow = binding.coordinatorLayout.findViewById<View>(ViewResourceIds.unfollowButton)
        guest.waitFor { unfollow.isShown }
        barReads(activity.window.decorView, "profile-other-unfollow", ViewResourceIds.unfollowButton, ViewResourceIds.chatButton)
        unfollow.performClick()
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(confirm).toString(), texts(confirm).containsAll(listOf("Unfollow this user?", "Cancel")))
        tap(confirm, "Unfollow")
        guest.waitFor { !me.follows().contains(other.toLong()) }

        // the more menu's unblock, report and (once confirmed) block reach the server
        binding.shareButton.performClick()
        val menu = Shadows.shadowOf(app).latestPopupWindow.contentView
        tap(menu, "Unblock")
        guest.waitFor { guest.server.hits("mimo/anchor/user/list/delete") == 1 }
        binding.shareButton.performClick()
        tap(Shadows.shadowOf(app).latestPopupWindow.contentView, "Report")
        guest.waitFor { guest.server.hits("mimo/report/user") == 1 }
        binding.shareButton.performClick()
        tap(Shadows.shadowOf(app).latestPopupWindow.contentView, "Block")
        val block = ShadowDialog.getLatestDialog()
        assertTrue(block is SimpleOptionDialog)
        assertTrue(texts(block.window!!.decorView).toString(), texts(block.window!!.decorView).containsAll(listOf("Block this user?", "Cancel")))
        tap(block.window!!.decorView, "Block")
        guest.waitFor { guest.server.hits("mimo/anchor/user/list/add") == 1 }
    }

    /** The page laid out in the window: nothing over another, the bar's two shown buttons with a word or an image, side by side. */
    private fun barReads(screen: View, png: String, icon: Int, button: Int) {
        ShadowLooper.idleMainLooper()
        ScreenCheck.layout(screen)
        ScreenCheck.png(screen, png)
        assertEquals(emptyList<String>(), ScreenCheck.problems(screen))
        assertNotNull((screen.findViewById<ImageView>(icon)).drawable)
        assertTrue((screen.findViewById<TextView>(button)).text.isNotEmpty())
        val a = ScreenCheck.rect(screen, screen.findViewById(icon))
        val b = ScreenCheck.rect(screen, screen.findViewById(button))
        assertTrue("$a $b", a.top < b.bottom && b.top < a.bottom && !Rect.intersects(a, b))
    }

    private fun tap(root: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        ShadowLooper.idleMainLooper()
        find(root)!!.performClick()
    }
}

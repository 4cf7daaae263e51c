package com.netease.lookabroad.settings.impl

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.user.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A signed-in user opens /home/settings: the rows show, and logout (after confirm) signs out to the login page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
class SettingsLogoutTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun settingsRowsShowAndLogoutSignsOut() {
        val activity = screen.open()
        val list = screen.list
        assertTrue(list.adapter!!.itemCount >= 6)
        assertTrue(screen.guest.texts(list).contains(activity.getString(StringRes2.clear_cache)))

        val logout = activity.findViewById<android.widget.TextView>(Id.logout_button)
        screen.layout(activity.window.decorView)
        assertEquals("Log out", logout.text.toString())
        assertTrue(logout.top >= list.bottom)
        logout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val confirm = activity.getString(StringRes2.logout_confirm)
        // the confirm dialog: its texts and both buttons readable and tappable in the 720x1280 window
        val window = ScreenCheck.layout(dialog.requireDialog().window!!.decorView)
        ScreenCheck.png(window, "logout-confirm")
        assertEquals(emptyList<String>(), ScreenCheck.problems(window))
        find(dialog.requireView()).first { it.isShown && it.text.toString() == confirm }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(Session2.hasStoredSession())
        assertEquals("0", Session2.currentProfile()?.userId ?: "0")
        assertEquals(LoginActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component!!.className)
    }

    private fun find(view: View): List<android.widget.TextView> = when (view) {
        is android.widget.TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
        else -> emptyList()
    }
}

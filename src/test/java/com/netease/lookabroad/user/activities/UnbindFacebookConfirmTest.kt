/*
 * Checks the confirm dialog shown before unlinking Facebook in AccountUnbindFacebookActivity. ask
 * taps the unbind view, drains the main looper so the dialog shows, and returns the latest
 * dialog's decor view. button then finds a text view by its exact text so the test can click it.
 * Cancel must close the dialog with no activity started, while the confirm text starts
 * FacebookTransparentActivity.
 */
package com.netease.lookabroad.user.activities

import android.app.Application
import android.os.Looper
import android.view.View
import com.netease.live.login.abroad.activity.FacebookTransparentActivity
import com.netease.lookabroad.settings.impl.SettingsScreen
import com.netease.lookabroad.user.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Unlink Facebook asks first (DialogFactory): cancel only closes the question, Unlink starts the Facebook step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnbindFacebookConfirmTest {
    /**
     * Supplies the guest and the app the test reads; it is closed after each test.
     */
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun onlyTheConfirmButtonStartsTheUnlink() {
        val activity = Robolectric.buildActivity(AccountUnbindFacebookActivity::class.java).setup().get()
        val unlink = activity.getString(R.string.unbind_facebook_confirm)

        val asked = ask(activity)
        assertTrue(activity.getString(R.string.unbind_facebook_title) in screen.guest.texts(asked))
        button(asked, activity.getString(R.string.unbind_facebook_cancel)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(screen.app).nextStartedActivity)

        // A fresh ask is needed because cancel closed the first dialog.
        button(ask(activity), unlink).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FacebookTransparentActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun ask(activity: AccountUnbindFacebookActivity): View {
        activity.findViewById<View>(R.id.unbind).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /**
     * Searches depth-first. runCatching turns a miss in one child into null so the next child is
     * tried. When nothing matches, firstNotNullOf or the else branch throws
     * NoSuchElementException.
     */
    private fun button(view: View, text: String): View = when {
        view is android.widget.TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOf {
            runCatching { button(view.getChildAt(it), text) }.getOrNull()
        }
        else -> throw NoSuchElementException(text)
    }
}

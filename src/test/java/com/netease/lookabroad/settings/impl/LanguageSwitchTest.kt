/*
 * Checks language switching from settings for a signed-in user and for an anonymous one.
 * pickBahasa holds the shared steps: it resets the language to en-US, opens the language page,
 * clicks the second of three rows and confirms with the dialog's OK, leaving no dialog behind. The
 * signed-in test then waits for in-ID, expects one profile update call and looks for the new
 * language on the settings list. The anonymous test marks the stored profile anonymous first, then
 * expects in-ID at once with no server call. find walks a view tree for views of one type.
 */
package com.netease.lookabroad.settings.impl

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.netease.live.login.meta.MiddleUserAccountStatus
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.profile.Session2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The language page from its settings row: after the confirm dialog's OK, a signed-in user's
 * choice goes to the server's profile, then the app switches; an anonymous user switches locally.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSwitchTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun signedInUserSwitchesThroughTheServer() {
        pickBahasa()
        // The signed-in switch completes only after a server call, so the new language is waited
        // for rather than asserted at once.
        screen.guest.waitFor { LanguageHelper.getCurrentLanguage() == "in-ID" }
        assertEquals(1, screen.guest.server.hits("mimo/user/basic/info/update"))
        // the settings page below shows the new language on its row
        screen.guest.waitFor {
            screen.layout(screen.list)
            screen.app.getString(R.string.minepage_lan_Bahasa) in screen.guest.texts(screen.list)
        }
    }

    @Test
    fun anonymousUserSwitchesLocally() {
        // The stored profile's status is set to anonymous before picking, which takes the local
        // path.
        Session2.updateProfile(Session2.currentProfile()!!.apply { status = MiddleUserAccountStatus.Anonymous.status })
        pickBahasa()
        // Asserted straight away, with no waiting, because no server call is involved.
        assertEquals("in-ID", LanguageHelper.getCurrentLanguage())
        assertEquals(0, screen.guest.server.hits("mimo/user/basic/info/update"))
    }

    private fun pickBahasa() {
        // Starting from en-US makes picking Bahasa a real change of language.
        LanguageHelper.updateLanguage("en-US")
        val app = screen.app
        screen.open()
        screen.row(screen.list, app.getString(StringRes2.language_switch)).performClick()
        val activity = screen.next(LanguageSwitchActivity::class.java).get()
        val list = find(activity.window.decorView, RecyclerView::class.java).first()
        screen.layout(list)
        assertEquals(3, list.adapter!!.itemCount)
        // the second row is Bahasa (in-ID)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Idling the main looper lets the click's confirm dialog be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The OK button is matched by its visible text among all TextViews in the dialog's view
        // tree.
        find(dialog.requireView(), TextView::class.java)
            .first { it.isShown && it.text.toString() == activity.getString(R.string.lookabroad_settings_lang_ok) }
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once OK has been handled, no DialogFragment may remain.
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    /**
     * Depth-first search: the view itself comes first, then each child's subtree in index order.
     * The result is empty when nothing matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        // The cast cannot fail, since isInstance has just been checked.
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) out.addAll(find(view.getChildAt(i), type))
        }
        return out
    }
}

/*
 * Opens MainActivity on the Messages tab and checks two things: the tab embeds the private-message
 * inbox as a child fragment, and a fans count posted through the event center drives the tab's
 * red-dot counter. Both tests build the activity with the same helper, which drains the main
 * looper so that fragment transactions and posted work are done before anything is inspected.
 */
package com.netease.lookabroad.home.message

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.R
import com.netease.lookabroad.main.MainActivity
import com.netease.lookabroad.observer.LongObserverProvider
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The Messages tab in the main screen as the app starts it: the private-message inbox inside the
 * tab, and the fans count the app posts turned into the tab's red dot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageTabTest {

    private fun main(): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", "tab_message")
        // Draining the looper after setup lets the tab's fragments attach. Without it, the
        // fragment lookups below could come back empty.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun tabHostsTheInboxPage() {
        val tab = main().supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        // single() fails if the tab holds no inbox or more than one, so this checks for exactly
        // one embedded inbox.
        val inbox = tab.childFragmentManager.fragments.filterIsInstance<PrivateMsgHomeFragment>().single()
        // the inbox, not the live room's popup: no spacer above the list
        assertEquals("page_inbox", inbox.getFragmentPageId())
        assertEquals(View.GONE, inbox.requireView().findViewById<View>(R.id.spacer).visibility)
    }

    @Test
    fun fansCountBecomesTheTabsRedDotUntilItIsZero() {
        val main = main()
        val count = main.findViewById<View>(R.id.mainTabMessage).findViewById<TextView>(R.id.tv_red_dot)
        // The fans count is fed through the event center's LongObserverProvider, which is the same
        // observer the app posts to.
        val fans = ServiceLocator.getService(IEventCenter::class.java).of(LongObserverProvider::class.java).longObserver
        // A count of 5 must make the dot visible with the text "5". Posting 0 afterwards must hide
        // it again, so the dot tracks the latest value rather than latching on.
        fans.post(5L)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, count.visibility)
        assertEquals("5", count.text.toString())
        fans.post(0L)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, count.visibility)
    }
}

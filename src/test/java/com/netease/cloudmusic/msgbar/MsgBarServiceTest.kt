/*
 * Checks MsgBarService queueing: bars scheduled together show one at a time in priority order,
 * each for a fixed span. No bar remains after release, and none shows over an activity marked
 * HideTopBar. The plug factory in the config records every TextView it creates in bars, and
 * shown() reports which of them are attached to a window. Time is advanced by idling the main
 * looper for set spans.
 */
package com.netease.cloudmusic.msgbar

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.structure.plugin.Plug
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MsgBarServiceTest {

    /**
     * The HideTopBar annotation on this activity is what the last step relies on to keep the bar
     * off screen.
     */
    @HideTopBar
    class QuietActivity : FragmentActivity()

    private val bars = mutableListOf<TextView>()

    /** Texts of the bars now in a window. */
    private fun shown() = bars.filter { it.isAttachedToWindow }.map { it.text.toString() }

    /**
     * idleFor runs every main-looper task that falls due within the span and moves the scheduler
     * clock forward by that span.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun barsShowByPriorityEachForItsTimeAndNoneOverHideTopBar() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext())
        val service = MsgBarService<String>()
        // The config gives each entry its length as priority and the text "bar " plus the entry,
        // with 3000 per bar. As a worked example, "ccc" (priority 3) shows first and is still up
        // after 2000 ms. By 4000 ms it has given way to "a" (priority 1).
        service.init(MsgBarConfig(false, 3000, { it.length }, { "bar $it" }) { container, _ ->
            object : Plug<DecodeResult<String>> {
                val text = TextView(container.context).also { bars.add(it) }
                override fun show(meta: DecodeResult<String>?) {
                    text.text = meta!!.showingContent
                    container.addView(text)
                }
                override fun hide(meta: DecodeResult<String>?) = container.removeAllViews()
            }
        })
        // A resumed FragmentActivity gives the service a window to add bars to.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()

        service.schedule("a", null)
        service.schedule("ccc", null)
        idle()
        assertEquals(listOf("bar ccc"), shown())
        idle(2000)
        assertEquals(listOf("bar ccc"), shown())
        idle(2000)
        assertEquals(listOf("bar a"), shown())

        service.release()
        idle()
        assertEquals(emptyList<String>(), shown())

        // A bar scheduled while this activity is resumed is expected not to reach any window.
        Robolectric.buildActivity(QuietActivity::class.java).setup()
        service.schedule("b", null)
        idle()
        assertEquals(emptyList<String>(), shown())
    }
}

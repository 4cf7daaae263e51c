package com.netease.lookabroad.home.feed

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.lookabroad.R
import com.netease.lookabroad.home.feed.ui.HomeFeedRecyclerView
import com.netease.lookabroad.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The live tab as MainActivity opens it, and taps on its items (the tests' shared steps). */
object FeedScreen {

    fun open(): HomeFeedRecyclerView {
        bindPlayer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.findViewById<HomeFeedRecyclerView>(R.id.feedList) != null }
        return activity.findViewById(R.id.feedList)
    }

    /**
     * Hands Robolectric the big card's player service (tests whose main screen shows a live room);
     * the card then blinks forever, so frames come only as [waitFor] moves the clock.
     */
    fun bindPlayer() {
        ShadowChoreographer.setPaused(true)
        val p = Intent(getApplicationContext(), VideoPlayService::class.java)
        shadowOf(getApplicationContext<Application>()).setComponentNameAndServiceForBindServiceForIntent(
            p, p.component, Robolectric.buildService(VideoPlayService::class.java, p).create().get().onBind(p))
    }

    /** Clicks the view (or the item itself) at position; the page it opens. */
    fun tap(list: HomeFeedRecyclerView, position: Int, viewId: Int): Intent {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (item.findViewById(viewId) ?: item).performClick()
        return shadowOf(getApplicationContext<Application>()).nextStartedActivity
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }
}

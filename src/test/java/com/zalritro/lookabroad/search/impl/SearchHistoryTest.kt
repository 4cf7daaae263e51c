/*
 * Adds eight keywords through one SearchViewModel, idling the main looper after each. It then
 * reads the history from that model and from new ones, before and after clearHistory.
 */
package com.zalritro.lookabroad.search.impl

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search history keeps the six newest keywords, newest first, a repeated one moved to the front, and survives the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryTest {

    @Test
    fun keepsSixNewestAndMovesRepeatsToFront() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext())
        val vm = SearchViewModel()
        // Trace: after g the six kept are g f e d c b, with a fallen off; the repeated c then
        // moves to the front, giving c g f e d b.
        for (k in listOf("a", "b", "c", "d", "e", "f", "g", "c")) {
            vm.addToHistory(k)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("c", "g", "f", "e", "d", "b"), vm.searchHistory.value)
        assertEquals(listOf("c", "g", "f", "e", "d", "b"), SearchViewModel().searchHistory.value)

        vm.clearHistory()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), SearchViewModel().searchHistory.value)
    }
}

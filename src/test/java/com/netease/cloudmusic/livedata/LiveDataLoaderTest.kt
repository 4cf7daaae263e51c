/*
 * Checks that LiveDataLoader shows a loading status tagged with the request parameter, then the
 * result, and that a later load takes over from an earlier one so the earlier one's late answer is
 * never emitted. An observer collects every StatusResult in order. The loader's scope runs on
 * Dispatchers.Main, so the test drains the main looper after each step before it reads what was
 * emitted.
 */
package com.netease.cloudmusic.livedata

import android.app.Application
import android.os.Looper
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveDataLoaderTest {

    @Test
    fun loadShowsLoadingThenResultAndANewerLoadShutsOutTheOlderOne() {
        // SupervisorJob keeps a failure in one load's coroutine from cancelling the scope and any
        // later loads.
        val loader = LiveDataLoader<String, String>(CoroutineScope(SupervisorJob() + Dispatchers.Main))
        val seen = mutableListOf<StatusResult<String, String>>()
        loader.observeForever3 { seen.add(it) }

        val slow = CompletableDeferred<ApiResult<String?>?>()
        // The deferred is still open, so this load stays in its loading state until the deferred
        // is completed further down.
        loader.load("first") { slow.await() }
        idle()
        loader.load("second") { ApiResult.success("done") }
        idle()
        // The first request answers late: the mediator no longer follows it.
        slow.complete(ApiResult.success("stale"))
        idle()
        // Three emissions are expected, each tagged with its request parameter; completing the
        // first load late adds none.
        assertEquals(listOf("first", "second", "second"), seen.map { it.getData2() })
        assertTrue(seen[0].isLoading)
        assertTrue(seen.last().isSuccess)
        assertEquals("done", seen.last().data)

        // No result at all counts as a failed request.
        loader.load("third") { null }
        idle()
        assertEquals("third", seen.last().getData2())
        assertTrue(seen.last().isError)
    }

    /**
     * Runs every task queued on the main looper, including the coroutine resumptions dispatched
     * there.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

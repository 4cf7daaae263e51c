/*
 * Each test runs a real HTTP server on the loopback address, points GslbManager.gslbHost at it and
 * sets the JSON it answers before calling makeRequest. The handler reads the answer field on each
 * request, so a test can change it after the server has started. The server is stopped after each
 * test.
 */
package app.gslb

import android.app.Application
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * The pull GSLB client asks its server (here a local one) for the stream's CDN addresses and
 * orders the ones that accept a connection by the server's priority.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GslbManagerTest {
    private lateinit var gslb: HttpServer
    private var answer = JSONObject()

    @Before
    fun startGslbServer() {
        // Port 0 lets the system pick a free port, which is read back below to build the host.
        gslb = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        gslb.createContext("/getvodpullurl") { ex ->
            val body = answer.toString().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        gslb.start()
        GslbManager.gslbHost = "localhost:" + gslb.address.port
    }

    @After
    fun stop() = gslb.stop(0)

    /**
     * Each pair becomes one pull url with its priority; the rules value is JSON text inside a
     * string, whose buffer_time of 300 the first test reads back as bufferTime.
     */
    private fun answerWith(vararg cdns: Pair<String, Int>) {
        answer = JSONObject()
            .put("requestId", "r1")
            .put("pullUrls", JSONArray(cdns.map { (url, priority) ->
                JSONObject().put("url", url).put("cdnType", "netease").put("priority", priority)
            }))
            .put("sdkParasRet", JSONObject().put("code", 200)
                .put("ret", JSONObject().put("rules", "{\"buffer_time\":300}")))
    }

    @Test
    fun reachableCdnsComeBackOrderedByPriority() {
        // the chooser probes rtmp hosts on port 1935
        ServerSocket(1935, 10, InetAddress.getLoopbackAddress()).use {
            // Priorities 1, 3 and 2 give b, c, a in the assert: the highest priority comes first,
            // and local sorting is reported as on.
            answerWith("rtmp://localhost/live/a" to 1, "rtmp://localhost/live/b" to 3, "rtmp://localhost/live/c" to 2)
            val result = GslbManager().makeRequest("rtmp://pull.example/live/s")
            assertEquals("r1", result.requestId)
            assertEquals(300, result.sdkParas.bufferTime)
            assertEquals(1, result.statistics.localSortEnable)
            assertEquals(listOf("b", "c", "a"), result.cdnList.map { it.url.substringAfterLast('/') })
        }
    }

    @Test
    fun aLookupTheServerRefusesIsNotASuccess() {
        // The handler is swapped for one that answers 503 with length -1, meaning no body.
        gslb.removeContext("/getvodpullurl")
        gslb.createContext("/getvodpullurl") { ex ->
            ex.sendResponseHeaders(503, -1)
            ex.close()
        }
        val result = GslbManager().makeRequest("rtmp://pull.example/live/s")
        assertEquals(503, result.statistics.httpStatusCode)
        assertFalse(result.succeeded)
    }

    @Test
    fun allZeroPrioritiesKeepTheServersOrderUnprobed() {
        // No listener is opened on port 1935 here; with every priority zero, local sorting is
        // reported as off and the urls keep the server's order.
        answerWith("rtmp://localhost/live/a" to 0, "rtmp://localhost/live/b" to 0)
        val result = GslbManager().makeRequest("rtmp://pull.example/live/s")
        assertEquals(0, result.statistics.localSortEnable)
        assertEquals(listOf("a", "b"), result.cdnList.map { it.url.substringAfterLast('/') })
    }
}

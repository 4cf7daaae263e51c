/*
 * A loopback HttpServer plays both GSLB hosts: a process-wide proxy selector routes every http
 * request to it, and the handler records each request's Host header and body in asked. The host
 * named gslb.example gets a 503, which sends the client on to the other. The default selector is
 * put back and the server stopped after the test.
 */
package app.gslb2

import android.app.Application
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI

/**
 * The push GSLB client posts the stream's push url to its GSLB host, turns to the backup host when
 * that one fails, and orders the answered RTMP servers that accept a connection by score.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushGslbManagerTest {
    private val gslb = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Kept so the JVM-wide selector can be put back; left replaced, it would reach later tests.
     */
    private val systemProxies = ProxySelector.getDefault()
    private val asked = mutableListOf<String>()

    /** The GSLB hosts are fixed names: this machine answers for them as their http proxy. */
    private fun serveGslbHosts(answer: JSONObject) {
        gslb.createContext("/getpushurl") { ex ->
            val host = ex.requestHeaders.getFirst("Host")
            asked += host + " " + ex.requestBody.readBytes().decodeToString()
            val body = answer.toString().toByteArray()
            // The same body goes out with the 503, so only the status makes this host fail.
            ex.sendResponseHeaders(if (host == "gslb.example") 503 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        gslb.start()
        ProxySelector.setDefault(object : ProxySelector() {
            // Only http goes to the proxy; everything else connects directly, so the rtmp probes
            // reach the local listener on 1935.
            override fun select(uri: URI) = listOf(
                if (uri.scheme == "http") Proxy(Proxy.Type.HTTP, gslb.address) else Proxy.NO_PROXY
            )
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    @After
    fun stop() {
        ProxySelector.setDefault(systemProxies)
        gslb.stop(0)
    }

    @Test
    fun backupHostAnswersAndReachableServersComeBackByScore() {
        val rtmp = ServerSocket(1935, 10, InetAddress.getLoopbackAddress())
        rtmp.use {
            serveGslbHosts(JSONObject().put("requestId", "p1")
                .put("rtmpservers", JSONArray()
                    .put(JSONObject().put("url", "rtmp://localhost/live/a").put("type", "CNC").put("priority", 1))
                    .put(JSONObject().put("url", "rtmp://localhost/live/b").put("type", "netease").put("priority", 100)))
                .put("cdnserver", JSONObject().put("url", "rtmp://backup.example/live/s").put("type", "dnion"))
                .put("sdkParasRet", JSONObject().put("code", 200).put("ret", JSONObject().put("rules", "{\"qos_type\":1}"))))

            val result = GslbManager().requestPushUrl(false, "rtmp://push.example/live/s", "WIFI")

            assertEquals(listOf("gslb.example", "gslbhz.example"), asked.map { it.substringBefore(' ') })
            // The expected body shows the slashes escaped as \/, the way org.json writes them.
            assertTrue(asked[1], asked[1].contains("\"pushUrl\":\"rtmp:\\/\\/push.example\\/live\\/s\""))
            assertEquals("p1", result.requestId)
            assertEquals(200, result.statistics.httpStatusCode)
            assertEquals(1, result.sdkParam.qosType)
            // Priority 100 puts b before a, and the cdnserver entry follows them as the third
            // server, typed dnion.
            assertEquals(listOf("b", "a", "s"), result.servers.map { it.url.substringAfterLast('/') })
            assertEquals(GslbResponse.CdnProvider.dnion, result.servers[2].cdnType)
        }
    }
}

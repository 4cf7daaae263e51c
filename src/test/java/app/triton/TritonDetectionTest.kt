/*
 * Each test starts from TritonInstances initialised with fastRequests as its request source and
 * shuts it down afterwards. Network presence is set on the shadowed ConnectivityManager. The first
 * test drives the SDK through a connectivity change; the next two build a socket or ping strategy
 * directly, run it on a fresh DetectionTask and read the status it put into the task, and the last
 * parses an rtt line.
 */
package app.triton

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import apm.indicator.RequestSnapshot
import app.callback2.CaptureProvider
import app.network.detection.DetectionConsumable
import app.network.detection.DetectionTask
import app.network.status.NetworkStatus
import app.execute.Executable
import app.net.probe.PingUtil
import app.network.detection.DetectionTaskType
import com.google.gson.Gson
import detect.indicator.ping.PingResult
import detect.indicator.socket.RandomHostSocketIndicator
import detect.indicator.socket.SocketTarget
import detect.strategy.rule.PingStrategy
import detect.strategy.rule.SocketStrategy
import detection.worker.NetworkDetectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.net.ServerSocket

/** The network-quality SDK (Triton): its modules detect, keep and re-detect the network status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TritonDetectionTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /** Six recent successful requests of 150 ms: the APM strategy rates the network excellent. */
    private val fastRequests = CaptureProvider {
        List(6) {
            // Start times of now make the six count as recent requests.
            RequestSnapshot().apply {
                setUrl("https://api.example/$it"); setStatusCode(200); setTime(150)
                setTrafficData(100_000); setStartTime(System.currentTimeMillis())
            }
        }
    }

    @Before
    fun setUp() {
        TritonInstances.initialize(app).withDetector(fastRequests)
    }

    @After
    fun tearDown() {
        TritonInstances.getInstance().shutDown()
    }

    /**
     * A null active network means offline; otherwise a connected mobile network is reported.
     */
    private fun mobile(connected: Boolean) = connectivity.setActiveNetworkInfo(
        if (!connected) null else ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED
        )
    )

    /**
     * Each detection path is a JSON object keyed by the module that ran, so the first key of each
     * gives the modules in order; no paths gives an empty list.
     */
    private fun pathKeys(status: NetworkDetectionStatus): List<String> {
        val paths = status.detectionPaths ?: return emptyList()
        return (0 until paths.length()).map { paths.getJSONObject(it).keys().next() }
    }

    @Test
    fun detectsOfflineThenRedetectsWhenTheNetworkComesBack() {
        mobile(false)
        val triton = TritonInstances.getInstance()
        triton.start()

        val offline = triton.load(5000)
        assertEquals(NetworkStatus.POOR_NONE, offline.networkStatus)
        // Offline, detection ends at the Connectivity module and rates the network POOR_NONE.
        assertEquals(listOf("Connectivity"), pathKeys(offline))

        // the monitor hears the connectivity change, the status is reset and detection runs again
        mobile(true)
        // The broadcast is queued on the main looper, and idling it delivers it to the SDK's
        // receiver.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        var online = triton.load(3000)
        val deadline = System.currentTimeMillis() + 10_000
        // Re-detection runs in the background, so the status is read again every 100 ms until it
        // is excellent or 10 seconds pass.
        while (online.networkStatus != NetworkStatus.NORMAL_EXCELLENT && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            online = triton.load(3000)
        }
        assertEquals(NetworkStatus.NORMAL_EXCELLENT, online.networkStatus)
        // Online, detection passes Connectivity and TrafficStatsSpeed and is decided by APMRequest
        // from the six fast requests.
        assertEquals(listOf("Connectivity", "TrafficStatsSpeed", "APMRequest"), pathKeys(online))
    }

    @Test
    fun socketStrategyRatesByConnectTime() {
        mobile(true)
        TritonInstances.getInstance().start()
        val loopback = InetAddress.getLoopbackAddress().hostAddress!!
        fun socketStatus(port: Int): NetworkStatus {
            val task = DetectionTask(DetectionConsumable())
            // The loopback address serves as both the host list and the socket target.
            SocketStrategy(RandomHostSocketIndicator(listOf(loopback), SocketTarget(loopback, port), 2000, 1000)).execute(task)
            assertTrue(task.isConsumed)
            return task.consumable.status
        }
        // A listener on a free port accepts the connect, giving NORMAL; once it is closed the
        // connect is refused and the strategy rates POOR_NONE.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val port = server.localPort
        assertEquals(NetworkStatus.NORMAL, socketStatus(port))
        server.close()
        assertEquals(NetworkStatus.POOR_NONE, socketStatus(port))
    }

    /**
     * The ping strategy reads the loss the tree's PingUtil parses from ping's output (the device's
     * /system/bin/ping, absent under the JVM): up to 30% loss is normal, more decides nothing.
     */
    @Test
    fun pingStrategyTakesLowLossAsNormal() {
        mobile(true)
        TritonInstances.getInstance().start()
        fun pingStatus(loss: Int): NetworkStatus? {
            // The received count follows the loss: 30% gives 7 of 10 received, 50% gives 5.
            val output = "PING localhost (localhost) 56(84) bytes of data.\n" +
                "64 bytes from localhost: icmp_seq=1 ttl=64 time=0.04 ms\n\n--- localhost ping statistics ---\n" +
                "10 packets transmitted, ${10 - loss / 10} received, $loss% packet loss, time 9ms\n" +
                "rtt min/avg/max/mdev = 0.040/0.040/0.040/0.000 ms\n"
            val parsed = PingResult().apply { setOutput(output); setStats(PingUtil.parsePingResult(output)) }
            // This stub returns the parsed result in place of running ping.
            val ping = object : Executable<DetectionTaskType, PingResult> {
                override fun setParent(parent: Executable<*, *>?) {}
                override fun execute(input: DetectionTaskType) = parsed
                override fun reset() {}
            }
            val task = DetectionTask(DetectionConsumable())
            val decided = PingStrategy(ping).execute(task)
            // A strategy that does not return true has decided nothing, shown here as null.
            return if (decided == true) task.consumable.status else null
        }
        assertEquals(NetworkStatus.NORMAL, pingStatus(0))
        assertEquals(NetworkStatus.NORMAL, pingStatus(30))
        // 50% loss is above the 30% limit, so the strategy leaves the status undecided.
        assertEquals(null, pingStatus(50))
    }

    /** ping's summary line lists min/avg/max/mdev, and each value goes to its own metric. */
    @Test
    fun rttSummaryFillsEachMetric() {
        val metrics = PingUtil.parseRttStats("rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms\n")
        // The assert compares the exact string, so it depends on the key order minimum, maximum,
        // average, deviation, which differs from ping's min/avg/max/mdev order.
        assertEquals("""{"minimum":1.0,"maximum":3.0,"average":2.0,"deviation":0.5}""", Gson().toJson(metrics))
    }
}

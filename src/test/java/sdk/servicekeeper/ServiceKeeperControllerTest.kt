/*
 * Exercises the service keeper in three parts under Robolectric. First, a ServiceKeeperController
 * registers, looks up and removes a proxy and an observable service. Second, the IPC server
 * service, bound through Robolectric's shadow, passes a message to the tick registered under the
 * matching scope. Third, ProcessLockController hands a lock to one owner at a time. The packs,
 * routes and string cargo are made by writing fields into a Parcel and reading them back through
 * each type's CREATOR.
 */
package sdk.servicekeeper

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import app.service.observable.ObservableService
import app.service.observable.ObservableServiceUniqueId
import app.service.observable.subscriber.Subscriber
import app.service.proxyservice.ProxyHolder
import app.service.proxyservice.ProxyServiceUniqueId
import com.netease.android.extension.servicekeeper.service.ipc.parceltype.StringParcel
import com.netease.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService
import com.netease.android.extension.servicekeeper.service.ipc.server.lock.ProcessLockController
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCService
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import service.id.NamedUniqueId
import service.id.UniqueIdType
import service.tick.client.ClientServiceRegistry
import service.tick.remote.parcel.IpcServiceTick

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceKeeperControllerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun keeperRegistersLooksUpAndRemovesProxiesAndNotifiesSubscribers() {
        val keeper = ServiceKeeperController(app, "SCOPE_TEST")
        keeper.prepare()
        val proxyId = ProxyServiceUniqueId<Runnable>("runner")
        val runner = Runnable { }
        // The registered object comes back as the same instance, not a copy.
        keeper.handleCall(ProxyHolder(proxyId, runner))
        assertSame(runner, keeper.obtainProxy(proxyId))

        val eventsId = ObservableServiceUniqueId<String>("events")
        val events = ObservableService(eventsId)
        keeper.handleCall(events)
        val got = mutableListOf<String?>()
        assertTrue(keeper.subscribe(eventsId, Subscriber { got += it }))
        // got is read straight after emit with no looper idled, so delivery is expected to happen
        // inside emit.
        events.emit("ping")
        assertEquals(listOf("ping"), got)

        // After dispatch the proxy is gone: the OrNull and OrFalse lookups give null and false
        // instead of failing.
        keeper.dispatch(proxyId)
        assertNull(keeper.obtainProxyOrNull(proxyId))
        assertFalse(keeper.subscribeOrFalse(ObservableServiceUniqueId<String>("absent"), Subscriber { }))
        keeper.destroy()
    }

    @Test
    fun messageSentThroughTheIpcServerReachesTheTickOfItsScope() {
        val intent = Intent(app, IPCCommunicationAndroidService::class.java)
        val server = Robolectric.setupService(IPCCommunicationAndroidService::class.java).onBind(intent)
        // Makes a bindService for this intent connect to the binder that the server's onBind
        // returned.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, IPCCommunicationAndroidService::class.java), server
        )
        val keeper = ServiceKeeperController(app, "SCOPE_TEST")
        keeper.prepare()
        val tick = Inbox(IpcId("inbox"))
        keeper.handleCall(tick)
        // Runs whatever prepare and handleCall posted to the main looper, such as Robolectric's
        // connection callback for the bind, before any message is sent.
        ShadowLooper.idleMainLooper()

        val route = routeFrom(SKCSerial(app.packageName, "SCOPE_TEST", 1), null)
        // The type name and the name inbox match the IpcId of the Inbox registered above, and the
        // route's package and scope match this keeper.
        IPCService.IPCServiceStub.asInterface(server)
            .sendMessage(UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID.name, "inbox", pack(null, route))
        assertEquals(1, tick.received.size)
        // another scope's message does not reach this client
        IPCService.IPCServiceStub.asInterface(server).sendMessage(
            UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID.name, "inbox",
            pack(null, routeFrom(SKCSerial(app.packageName, "OTHER", 1), null))
        )
        assertEquals(1, tick.received.size)
        keeper.destroy()
    }

    @Test
    fun processLockIsHeldByItsOwnerUntilReleased() {
        val locks = ProcessLockController()
        val extra = Bundle().apply { putString("LOCK__SERVICE_UNIQUE_ID", "svc") }
        // a and b share content and lock extra and differ only in the serial's last value, which
        // makes them two owners of one lock.
        val a = pack(string("upload"), routeFrom(SKCSerial("p", "SCOPE", 1), extra))
        val b = pack(string("upload"), routeFrom(SKCSerial("p", "SCOPE", 2), extra))
        assertTrue(locks.tryLock(a))
        assertFalse(locks.tryLock(b))
        assertTrue(locks.release(a))
        assertTrue(locks.tryLock(b))
    }

    /**
     * Its type is the one whose name the sends above pass as the first argument.
     */
    private class IpcId(name: String) : NamedUniqueId<service.keeper.ServiceKeeper<*, *>>(name) {
        override fun getType() = UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID
    }

    private class Inbox(private val id: IpcId) : IpcServiceTick<Parcelable, IpcId> {
        val received = mutableListOf<IPCPack<Parcelable>>()
        override fun getUniqueId() = id
        override fun attach(registry: ClientServiceRegistry) {}
        override fun receive(cargo: IPCPack<Parcelable>) {
            received += cargo
        }
    }

    /**
     * Builds a value as it would arrive over IPC. Fields are written into a Parcel and the
     * position rewound to 0 so that reading starts at the first field; the creator then reads them
     * back, so the writes must follow the order that creator reads.
     */
    private fun <T> parcelled(creator: Parcelable.Creator<T>, write: (Parcel) -> Unit): T {
        val p = Parcel.obtain()
        write(p)
        p.setDataPosition(0)
        return creator.createFromParcel(p).also { p.recycle() }
    }

    private fun string(value: String) = parcelled(StringParcel.CREATOR) { it.writeString(value) }

    private fun routeFrom(serial: SKCSerial, extra: Bundle?) = parcelled(IPCRoute.CREATOR) {
        it.writeParcelable(serial, 0); it.writeBundle(extra); it.writeBundle(null)
    }

    /**
     * Content may be null, as in the IPC test, where only the route is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pack(content: Parcelable?, route: IPCRoute) =
        parcelled(IPCPack.CREATOR) { it.writeParcelable(content, 0); it.writeParcelable(route, 0) } as IPCPack<Parcelable>
}

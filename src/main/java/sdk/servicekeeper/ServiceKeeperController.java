/*
 * Routes service-keeper calls in one process to a per-type keeper chosen by the unique id's type.
 * prepare fills a concurrent map with one factory per id type (proxy, observable, IPC observable,
 * IPC lock). Each factory is wrapped in a Lazy that sets this controller as the keeper's registry
 * and prepares the keeper. Both IPC keepers are built over one shared IPC client binder Lazy.
 * Lookups throw ServiceKeeperException or return null when a type has no entry, so prepare must
 * run first; destroy tears down every initialized keeper, empties the map, then destroys the
 * binder.
 */
package sdk.servicekeeper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;
import d.g.b.a.function.Provider;
import d.g.b.a.lazy.Lazy;
import sdk.android.extension.core.log.DebugLog;
import service.error.ServiceKeeperException;
import service.id.UniqueIdType;
import service.id.UniqueIdentifier;
import service.tick.ServiceTick;
import service.tick.client.ClientServiceRegistry;
import service.tick.client.IpcClientBinder;
import app.service.impl.ServiceImpl;
import app.service.lifecycle.ServiceLifecycle;
import app.service.proxy.ProxyServiceImpl;
import app.service.observable.ObservableServiceContract;
import app.service.observable.ObservableServiceManager;
import app.service.observable.ObservableServiceUniqueId;
import app.service.observable.subscriber.Subscriber;
import app.service.proxyservice.ProxyServiceContract;
import app.service.proxyservice.ProxyServiceManager;
import app.service.proxyservice.ProxyServiceUniqueId;
import d.g.b.a.util.CollectionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service keeper for a process, dispatching to one keeper per unique id type
 *
 */
public class ServiceKeeperController implements ServiceKeeper, ServiceLifecycle {
    /**
     * Application context set in the private constructor and handed to the IPC binder when it is
     * built.
     */
    @NonNull private Context appContext;
    @NonNull private SKCSerial serial;
    /**
     * Binder shared by the IPC observable and IPC lock keepers; destroy checks isUninitialized
     * before touching it.
     */
    private final Lazy<ClientServiceRegistry> keeperLazy = new Lazy<>(new Provider<ClientServiceRegistry>() {
        @Override
        public ClientServiceRegistry call() {
            // Builds the binder from the application context and this process's serial, registers
            // the controller as its callback, then prepares it before returning it.
            IpcClientBinder clientRegistry
                    = new IpcClientBinder(appContext, serial);
            clientRegistry.addCallback(ServiceKeeperController.this);
            clientRegistry.prepare();
            return clientRegistry;
        }
    });
    // lazily created keepers, one per service unique id type
    private ConcurrentHashMap<UniqueIdType, Lazy<service.keeper.ServiceKeeper>> keeperMap = new ConcurrentHashMap<>();

    /**
     * @param app        Application Context
     * @param serialName name used for the IPC serial
     */
    public ServiceKeeperController(@NonNull Context app, @NonNull String serialName) {
        // The serial combines the package name, the caller's name and this process's pid, so the
        // same name in two processes gives two serials.
        this(app, new SKCSerial(app.getPackageName(), serialName, android.os.Process.myPid()));
    }

    @NonNull
    public <Keeper extends service.keeper.ServiceKeeper> Keeper getKeeper(@NonNull UniqueIdentifier<Keeper> uniqueIdentifier)
            throws ServiceKeeperException {
        // Only the id's type selects the keeper; the id itself is not examined further here.
        return getKeeperOrThrow(uniqueIdentifier.getType());
    }

    @NonNull
    public <Keeper extends service.keeper.ServiceKeeper> Keeper getKeeperOrThrow(@NonNull UniqueIdType uniqueIdType)
            throws ServiceKeeperException {
        // Unchecked cast: Keeper is whatever the caller's context infers, so a keeper of another
        // type fails with ClassCastException at the caller, not here.
        Lazy<Keeper> keeperLazy = (Lazy<Keeper>) keeperMap.get(uniqueIdType);
        // Null means no factory is registered for this type, which holds for every type before
        // prepare runs or after destroy.
        if (keeperLazy == null) {
            throw new ServiceKeeperException("[ServiceKeeperController]getServiceKeeper, "
                    + "ServiceKeeper not found with UniqueId type " + uniqueIdType);
        }

        return keeperLazy.get();
    }

    @Nullable
    public <Keeper extends service.keeper.ServiceKeeper> Keeper findKeeper(@NonNull UniqueIdentifier<Keeper> uniqueIdentifier) {
        return findKeeperById(uniqueIdentifier.getType());
    }

    @Nullable
    public <Keeper extends service.keeper.ServiceKeeper> Keeper findKeeperById(@NonNull UniqueIdType uniqueIdType) {
        // Same lookup as getKeeperOrThrow, but an unregistered type gives null instead of an
        // exception.
        Lazy<Keeper> keeperLazy = (Lazy<Keeper>) keeperMap.get(uniqueIdType);
        return keeperLazy == null ? null : keeperLazy.get();
    }

    /**
     * Replaces any earlier entry for the type; the factory itself is not called here.
     */
    protected void registerFactory(UniqueIdType type, final Provider<service.keeper.ServiceKeeper> factory) {
        keeperMap.put(type, new Lazy<>(new Provider<service.keeper.ServiceKeeper>() {
            @Override
            public service.keeper.ServiceKeeper call() {
                // The new keeper gets this controller as registry before its own prepare runs.
                final service.keeper.ServiceKeeper keeper = factory.call();
                keeper.setRegistry(ServiceKeeperController.this);
                keeper.prepare();
                return keeper;
            }
        }));
    }

    private ServiceKeeperController(@NonNull Context app, @NonNull SKCSerial serial) {
        this.appContext = app.getApplicationContext();
        this.serial = serial;
    }

    @Override
    public ServiceTick dispatch(UniqueIdentifier uniqueIdentifier) throws ServiceKeeperException {
        // Resolves the keeper by the id's type and removes the id from it; an unregistered type
        // throws ServiceKeeperException.
        return getKeeper(uniqueIdentifier).removeById(uniqueIdentifier);
    }

    @Override
    public void prepare() {
        // Clearing first means a repeated prepare leaves exactly these four entries.
        keeperMap.clear();
        registerFactory(UniqueIdType.PROXY_SERVICE_UNIQUE_ID, new Provider<service.keeper.ServiceKeeper>() {
            @Override
            public service.keeper.ServiceKeeper call() {
                return new ProxyServiceManager();
            }
        });
        registerFactory(UniqueIdType.OBSERVABLE_SERVICE_UNIQUE_ID, new Provider<service.keeper.ServiceKeeper>() {
            @Override
            public service.keeper.ServiceKeeper call() {
                return new ObservableServiceManager();
            }
        });
        registerFactory(UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID, new Provider<service.keeper.ServiceKeeper>() {
            @Override
            public service.keeper.ServiceKeeper call() {
                // keeperLazy.get() is reached only from this factory and the IPC lock one, so the
                // binder is built only when one of the two IPC keepers is created.
                return new ProxyServiceImpl(keeperLazy.get());
            }
        });
        registerFactory(UniqueIdType.IPC_LOCK_UNIQUE_ID, new Provider<service.keeper.ServiceKeeper>() {
            @Override
            public service.keeper.ServiceKeeper call() {
                return new ServiceImpl(keeperLazy.get());
            }
        });
    }

    @Override public ServiceTick handleCall(ServiceTick t) throws ServiceKeeperException {
        // handleCall registers the tick and handleNotify unregisters it, each with the keeper
        // chosen by the tick's own unique id type.
        return getKeeper(t.getUniqueId()).register(t);
    }

    @Override public ServiceTick handleNotify(ServiceTick t) throws ServiceKeeperException {
        return getKeeper(t.getUniqueId()).unregister(t);
    }

    @Override
    public void destroy() {
        // Each initialized keeper is destroyed inside its own try, so one failing destroy is
        // logged and the rest still run; uninitialized entries are skipped.
        if (!CollectionUtils.isEmpty(keeperMap)) {
            for (Map.Entry<UniqueIdType, Lazy<service.keeper.ServiceKeeper>> entry : keeperMap.entrySet()) {
                Lazy<service.keeper.ServiceKeeper> value = entry.getValue();
                try {
                    if (!value.isUninitialized()) {
                        value.get().destroy();
                    }
                } catch (Throwable e) {
                    DebugLog.error("[ServiceKeeperController]cleanAll, error service unique id type["
                            + entry.getKey() + "]: ", e);
                }
            }

            // After this, every lookup throws or returns null until prepare runs again.
            keeperMap.clear();
        }

        // The binder is destroyed after the keepers built on it, then its Lazy is cleared.
        if (!keeperLazy.isUninitialized()) {
            keeperLazy.get().destroy();
            keeperLazy.clear();
        }
    }

    /**
     * The ServiceLifecycle callbacks do nothing; setup and teardown happen only in prepare and
     * destroy.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    @Nullable
    public <T> T obtainProxyOrNull(ProxyServiceUniqueId<T> id) {
        // An unregistered type gives a null contract and so a null result; a found keeper is used
        // as a ProxyServiceContract through the inferred type.
        ProxyServiceContract contract = findKeeper(id);
        return contract == null ? null : contract.obtainProxyOrNull(id);
    }

    @Override
    public <Emit> boolean subscribeOrFalse(ObservableServiceUniqueId<Emit> id, Subscriber<Emit> subscriber) {
        ObservableServiceContract contract = findKeeper(id);
        // Short-circuits to false when no keeper exists for the type, without calling
        // subscribeOrFalse.
        return contract != null && contract.subscribeOrFalse(id, subscriber);
    }

    @Override
    public <Emit> boolean unsubscribeOrFalse(ObservableServiceUniqueId<Emit> id, Subscriber<Emit> subscriber) {
        ObservableServiceContract contract = findKeeper(id);
        return contract != null && contract.unsubscribeOrFalse(id, subscriber);
    }

    @Override
    public <Emit> boolean subscribe(ObservableServiceUniqueId<Emit> id, Subscriber<Emit> subscriber)
            throws ServiceKeeperException {
        // Unlike subscribeOrFalse, this throws ServiceKeeperException when the type has no keeper.
        return getKeeper(id).subscribe(id, subscriber);
    }

    @NonNull
    @Override
    public <T> T obtainProxy(ProxyServiceUniqueId<T> id) throws ServiceKeeperException {
        // Throws ServiceKeeperException for an unregistered type, where obtainProxyOrNull would
        // return null.
        return getKeeper(id).obtainProxy(id);
    }

    @Override
    public <Emit> boolean unsubscribe(ObservableServiceUniqueId<Emit> id, Subscriber<Emit> subscriber)
            throws ServiceKeeperException {
        // Throwing counterpart of unsubscribeOrFalse, resolved through getKeeper.
        return getKeeper(id).unsubscribe(id, subscriber);
    }

}

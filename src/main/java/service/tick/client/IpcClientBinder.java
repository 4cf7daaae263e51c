/*
 * Connects this process to an IPC Android service and routes incoming messages to the registered
 * client keepers. prepare binds the service. When the connection arrives, the client registers its
 * binder wrapper with the server, and notifyMessage then finds each keeper's tick by the message's
 * type name and hands the pack to IPC ticks. On disconnection it detaches and binds again.
 * Lifecycle callbacks, held through weak references, get pause on connection, stop once the server
 * confirms registration, resume once it confirms unregistration, and start on disconnection or
 * destroy.
 */
package service.tick.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCClient;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCService;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import sdk.android.extension.core.log.DebugLog;
import app.service.lifecycle.ServiceLifecycle;
import d.g.b.a.util.CollectionUtils;
import d.g.b.a.util.ObjectUtils;

import service.tick.remote.ClientServiceKeeper;
import service.tick.remote.ClientServiceTick;
import service.tick.remote.parcel.IpcServiceTick;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IpcClientBinder implements ClientServiceRegistry {
    
    private Context context;
    @NonNull
    private SKCSerial serial;
    @Nullable
    private IPCService ipcServer;
    /**
     * True from onServiceConnected until detach, onServiceDisconnected or destroy clears it.
     */
    private boolean connected;
    private boolean attached;
    /**
     * Each bind creates a new wrapper and detach clears it. onServiceConnected requires it, and
     * onServiceDisconnected skips detach and reconnect when it is null.
     */
    @Nullable
    private ClientBinderWrapper binderWrapper;
    
    /**
     * A copy-on-write set lets notifyMessage iterate while keepers are added or removed, without a
     * ConcurrentModificationException.
     */
    @SuppressWarnings("rawtypes")
    private Set<ClientServiceKeeper> keepers = new CopyOnWriteArraySet<>();
    
    /**
     * addCallback creates this set when first needed. Weak references let listeners be collected
     * without removing them, and cleared references are skipped when notifying.
     */
    @Nullable
    private Set<WeakReference<ServiceLifecycle>> callbacks;
    
    public IpcClientBinder(@NonNull Context context, @NonNull SKCSerial serial) {
        this.context = context;
        this.serial = serial;
    }
    
    /**
     * The wrapper around clientBinder is built before binding so onServiceConnected finds it
     * non-null. BIND_AUTO_CREATE starts the service if it is not already running.
     */
    private void bind() {
        binderWrapper = new ClientBinderWrapper(serial, clientBinder);
        IPCCommunicationAndroidService
                .bind(context, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Does nothing unless both a server proxy and a wrapper exist. The finally block clears both,
     * so a failed unregister is only logged and still leaves the client ready for a new bind.
     */
    private void detach() throws RemoteException {
        if (ipcServer != null && binderWrapper != null) {
            DebugLog.debug("[IPCClientBinder]detach...");
            
            connected = false;
            
            try {
                // The server calls this stub back after unregistering, and that drives resume on
                // the callbacks.
                ipcServer.unregister(serial, binderWrapper, new IPCFunc.Stub() {
                    @Override
                    public void call() throws RemoteException {
                        IpcClientBinder.this.notifyDisconnected();
                    }
                });
            } catch (Throwable e) {
                DebugLog.error("[IPCClientBinder]detach, ipcServer.detach error: ", e);
            } finally {
                ipcServer = null;
                binderWrapper = null;
            }
            
        }
    }
    
    /**
     * Called by the server to deliver a message; uniqueIdType is matched against tick names.
     */
    private final IBinder clientBinder = new IPCClient.Stub() {
        
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void notifyMessage(String uniqueIdType, IPCPack ipcPack) throws RemoteException {
            DebugLog.debug("[IPCClientBinder]clientBinder, onReceive, type: " + uniqueIdType + ", p: " + ipcPack + ", pid: " + Process.myPid());
            
            if (CollectionUtils.isEmpty(keepers)) {
                return;
            }
            
            boolean found = false;
            for (ClientServiceKeeper keeper : keepers) {
                ClientServiceTick tick = keeper.getByName(uniqueIdType);
                if (tick instanceof IpcServiceTick) {
                    found = true;
                    ((IpcServiceTick) tick).receive(ipcPack);
                }
            }
            
            // An unmatched message is only logged and then dropped.
            if (!found) {
                DebugLog.info("[IPCClientBinder]binder.onReceive, the service uniqueId[" + uniqueIdType + "] not found !, bindServiceKeepers.size: " + keepers.size());
            }
        }
        
    };
    
    private void notifyConnected() {
        attached = true;
        
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (WeakReference<ServiceLifecycle> callback : callbacks) {
                if (callback != null) {
                    ServiceLifecycle serviceLifecycle = callback.get();
                    if (serviceLifecycle != null) {
                        serviceLifecycle.stop();
                    }
                }
            }
        }
    }
    
    private void notifyDisconnected() {
        attached = true;
        
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (WeakReference<ServiceLifecycle> callback : callbacks) {
                if (callback != null) {
                    ServiceLifecycle serviceLifecycle = callback.get();
                    if (serviceLifecycle != null) {
                        serviceLifecycle.resume();
                    }
                }
            }
        }
    }
    
    @Override
    public void prepare() {
        bind();
    }
    
    /**
     * Steps run in order: unregister from the server, unbind, then notify start. A failure skips
     * the remaining steps but is only logged, and the keepers are cleared in every case.
     */
    @Override
    public void destroy() {
        
        try {
            detach();
            IPCCommunicationAndroidService.unbind(context, serviceConnection);
            this.connected = false;
            
            notifyServiceDisconnected();
        } catch (Throwable e) {
            DebugLog.error("[IIPCClientBinder]destroy, detach error, e: ", e);
        }
        
        keepers.clear();
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void addTick(ClientServiceKeeper tick) {
        keepers.add(tick);
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void removeTick(ClientServiceKeeper tick) {
        keepers.remove(tick);
    }
    
    /**
     * Duplicates are found by comparing against live referents, so adding the same listener again
     * is ignored. An entry whose referent was collected stays in the set and is skipped when
     * notifying.
     */
    public void addCallback(ServiceLifecycle callback) {
        if (callbacks == null) {
            callbacks = new LinkedHashSet<>();
        }
        
        for (WeakReference<ServiceLifecycle> weakReference : callbacks) {
            ServiceLifecycle l = weakReference.get();
            if (ObjectUtils.safeEquals(l, callback)) {
                //already existed.
                return;
            }
        }
        
        callbacks.add(new WeakReference<>(callback));
    }
    
    private ServiceConnection serviceConnection = new IpcServiceConnection();
    
    private class IpcServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
            attached = false;
            // asInterface turns the raw binder into the server proxy that is later used for
            // register and unregister.
            ipcServer = IPCService.IPCServiceStub.asInterface(service);
            DebugLog.debug("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + ipcServer);
            
            // Registration needs the wrapper, so a missing one raises an exception before any
            // callback is notified.
            if (binderWrapper == null) {
                throw new IllegalArgumentException("[" + IpcServiceConnection.class.getSimpleName() + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }
            
            // Callbacks receive pause before registration; stop comes only when the server calls
            // back.
            notifyServiceConnected(name);
            
            try {
                if (ipcServer != null) {
                    ipcServer.register(serial, binderWrapper, new IPCFunc.Stub() {
                        @Override
                        public void call() throws RemoteException {
                            IpcClientBinder.this.notifyConnected();
                        }
                    });
                }
                
            } catch (RemoteException e) {
                DebugLog.error("[" + IpcServiceConnection.class.getSimpleName() + "]serviceConnection.onServiceConnected error: ", e);
            }
        }
        
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.debug("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            connected = false;
            attached = false;
            
            // With no wrapper there is nothing to detach, and no reconnect is attempted.
            if (binderWrapper == null) {
                DebugLog.info("[" + IpcServiceConnection.class.getSimpleName() + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }
            
            try {
                // detach also drops the server proxy, so the reconnect below starts over from a
                // new bind with a new wrapper.
                IpcClientBinder.this.detach();
            } catch (Throwable e) {
                DebugLog.error("[" + IpcServiceConnection.class.getSimpleName() + "]serviceConnection.onServiceDisconnected detach error: ", e);
            }
            
            reconnect();
        }
    }
    
    /**
     * Notifies the registered callbacks that the service has been connected.
     */
    protected void notifyServiceConnected(ComponentName name) {
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (WeakReference<ServiceLifecycle> callback : callbacks) {
                if (callback != null) {
                    ServiceLifecycle serviceLifecycle = callback.get();
                    if (serviceLifecycle != null) {
                        serviceLifecycle.pause();
                    }
                }
            }
        }
    }
    
    protected void notifyServiceDisconnected() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("[IPCClientBinder]onServiceDisconnected...");
        }
        
        if (!CollectionUtils.isEmpty(callbacks)) {
            
            for (WeakReference<ServiceLifecycle> callback : callbacks) {
                if (callback != null) {
                    ServiceLifecycle serviceLifecycle = callback.get();
                    if (serviceLifecycle != null) {
                        serviceLifecycle.start();
                    }
                }
            }
        }
    }
    
    /**
     * Reconnect.
     */
    protected void reconnect() {
        DebugLog.warn("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        // Callbacks receive start before the new bind begins, the same signal destroy sends.
        notifyServiceDisconnected();
        bind();
    }
}

/*
 * Keeps this process's registry of service implementations and hands out proxies whose calls run
 * either locally or in another process. getWrapperService maps a requested interface to its
 * wrapper interface. In the target process it wraps an implementation from serviceCache, creating
 * one through launchServiceIfNeed when absent; elsewhere it returns a proxy that forwards to the
 * named process. Remote calls and events travel through an ITransfer binder obtained from the
 * target process's content provider. That binder is cached per process name until it dies.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.core.interprocess.annotation.AutoCreate;
import com.netease.cloudmusic.core.interprocess.annotation.AutoCreateMethod;
import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.logger.Logger;
import com.netease.cloudmusic.core.interprocess.provider.TransferCursor;
import com.netease.cloudmusic.core.interprocess.utils.CodeUtils;
import com.netease.cloudmusic.core.interprocess.utils.IOUtils;
import com.netease.cloudmusic.core.interprocess.utils.ProcessUtils;
import com.netease.cloudmusic.core.interprocess.utils.TypeCenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteServiceManager {
    /**
     * Maps an interface's fully qualified name to its registered implementation. It is filled by
     * registerRemoteService and read by Transfer.invoke through getServiceByName.
     */
    private ConcurrentHashMap<String, Object> serviceCache = new ConcurrentHashMap<>();
    /**
     * Holds one ITransfer per target process name. The death recipient removes an entry when that
     * binder dies, so the next lookup queries the provider again.
     */
    private ConcurrentHashMap<String, ITransfer> remoteTransferCache = new ConcurrentHashMap<>();

    private volatile static RemoteServiceManager sInstance;


    private RemoteServiceManager(){}

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static RemoteServiceManager getInstance() {
        if (sInstance == null){
            synchronized (RemoteServiceManager.class){
                if (sInstance == null){
                    sInstance = new RemoteServiceManager();
                }
            }
        }
        return sInstance;
    }

    private ITransfer getTransferBinderFromProvider(String transferName, final String processName) {
        Logger.d("RemoteServiceManager-->getTransferBinderFromProvider");

        // a dead process is only woken up if it auto-creates the requested service
        boolean isIntercepted = false;
        if (!ProcessUtils.isProcessAlive(InterProcessMgr.getInstance().getAppContext(), processName)) {
            isIntercepted = true;
            // When the target process is not running, the first interface whose name equals
            // transferName decides the outcome. The lookup goes on only if that interface's
            // implementation carries AutoCreate naming this same process. If no interface matches,
            // the call stays intercepted.
            for (Map.Entry<Class<?>, Class<?>> interfaceEntry : InterProcessMgr.getInstance().getInterfaceImplMap().entrySet()) {
                if (TextUtils.equals(interfaceEntry.getKey().getName(), transferName)) {
                    AutoCreate autoCreate = (AutoCreate) interfaceEntry.getValue().getAnnotation(AutoCreate.class);
                    if (autoCreate != null && TextUtils.equals(autoCreate.processName(), processName)) {
                        isIntercepted = false;
                    }
                    break;
                }
            }
        }
        if (isIntercepted) {
            Logger.e("RemoteServiceManager-->getTransferBinderFromProvider intercepted, no ITransfer get");
            return null;
        }


        ITransfer transfer = null;
        Cursor cursor = null;

        try {
            // Queries the provider registered for the target process, passing transferName as the
            // single projection column. Android starts a provider's process on query if it is not
            // running. The binder travels inside the cursor.
            cursor = InterProcessMgr.getInstance().getAppContext().getContentResolver().query(Uri.parse(ProcessUtils.getProviderAuthorityByProcess(processName)), new String[]{transferName}, null, null, null);
            if (cursor == null) {
                return null;
            }
            IBinder binder = TransferCursor.stripBinder(cursor);
            if (binder == null) {
                return null;
            }

            try {
                // The death recipient is registered before caching, so the cache entry is cleared
                // when the remote process dies. If linking fails, the binder is already dead and
                // nothing is cached.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        remoteTransferCache.remove(processName);
                    }
                }, 0);
            } catch (RemoteException e) {
                Logger.e("RemoteException",e);
                return null;
            }

            transfer = ITransfer.Stub.asInterface(binder);
            if (transfer != null) {
                remoteTransferCache.put(processName, transfer);
            }
        } finally {
            // The cursor is closed on every path, including the early null returns inside the try.
            IOUtils.closeQuietly(cursor);
        }

        return transfer;
    }

    /**
     * The cache is keyed by process name only, so transferName is used only on the first lookup
     * for a process.
     */
    synchronized ITransfer getRemoteTransfer(String transferName, final String processName) {
        return remoteTransferCache.containsKey(processName) ? remoteTransferCache.get(processName)
                : getTransferBinderFromProvider(transferName, processName);
    }

    public synchronized Object getServiceByName(String serviceName) {
        return serviceCache.get(serviceName);
    }

    /**
     * Returns null if serviceInterface is null or has no wrapper mapping. In the target process it
     * also returns null when no fitting instance can be found or created. Elsewhere it returns a
     * proxy without contacting the remote side.
     */
    public synchronized <T> T getWrapperService(Context context, Class<T> serviceInterface, String processName) {

        if (serviceInterface == null) {
            return null;
        }

        @SuppressWarnings("rawtypes")
        Class wrapperInterface = InterProcessMgr.getInstance().getInterfaceWrapperMap()
                .get(serviceInterface);

        if (wrapperInterface == null)
            return null;

        if (ProcessUtils.isInProcess(context, processName)) {
            // The implementation class is looked up for wrapperInterface. launchServiceIfNeed
            // registers it under its AutoCreate serviceInterface, which must name this same
            // wrapper interface for the read below to find it.
            if (!serviceCache.containsKey(wrapperInterface.getName())) {
                Class serviceImpl = InterProcessMgr.getInstance().getInterfaceImplMap().get(wrapperInterface);
                launchServiceIfNeed(serviceImpl, context);
            }

            Object service = serviceCache.get(wrapperInterface.getName());
            // A service cached under this name that does not implement the wrapper interface is
            // not wrapped, and null is returned.
            if (service != null && wrapperInterface.isAssignableFrom(service.getClass())) {
                // The proxy implements the caller's interface, and each call goes to the cached
                // implementation in this process.
                return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{serviceInterface},
                        new LocalInvocationHandler(service));
            }

            return null;
        } else {
            return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{serviceInterface},
                    new InterProcessInvocationHandler(wrapperInterface.getName(), processName));
        }
    }

    /**
     * Acts only when implClass has AutoCreate, implements the annotation's serviceInterface, and
     * nothing is registered under that name yet. Three ways are tried in order, each only after
     * the previous one failed: an AutoCreateMethod public no-arg constructor, an AutoCreateMethod
     * no-arg method returning exactly implClass, then the plain public no-arg constructor.
     * Failures are logged, never thrown.
     */
    public <T> void launchServiceIfNeed(Class<T> implClass, Context context) {
        if (implClass == null) {
            return;
        }

        AutoCreate a = implClass.getAnnotation(AutoCreate.class);
        if (a == null) {
            return;
        }

        Class implInterface = a.serviceInterface();
        if (!implInterface.isAssignableFrom(implClass)) {
            return;
        }

        boolean succeed = false;

        if (getServiceByName(implInterface.getName()) != null) {
            return;
        }

        //create with constructor which has annotations
        Constructor[] constructors = implClass.getConstructors();
        if (constructors != null && constructors.length > 0) {
            // getConstructors lists only public constructors, and a class has at most one with no
            // parameters, so this loop creates at most one instance.
            for (Constructor constructor : constructors) {
                if (!constructor.isAnnotationPresent(AutoCreateMethod.class)) {
                    continue;
                }
                if (constructor.getParameterTypes().length == 0) {
                    constructor.setAccessible(true);
                    try {
                        registerRemoteService(implInterface, constructor.newInstance());
                        succeed = true;
                    } catch (Exception e) {
                        succeed = false;
                        Logger.e("try construct serviceImpl use constructor with InitMethodOnInterprocessQuery annotation fail", e);
                    }
                }
            }
        }

        //create static method which has annotations
        if (!succeed) {
            Method[] methods = implClass.getDeclaredMethods();
            for (Method m : methods) {
                if (!m.isAnnotationPresent(AutoCreateMethod.class)) {
                    continue;
                }
                // invoke(null) needs a static method; on an instance method it throws, the
                // exception is logged, and the next annotated method is tried.
                if (m.getReturnType() == implClass) {
                    if (m.getParameterTypes().length == 0) {
                        m.setAccessible(true);
                        try {
                            registerRemoteService(implInterface, m.invoke(null));
                            succeed = true;
                            break;
                        } catch (Exception e) {
                            succeed = false;
                            Logger.e("try construct serviceImpl use method with InitMethodOnInterprocessQuery annotation fail", e);
                        }
                    }
                }
            }
        }

        //create with default constructor

        if (!succeed) {
            try {
                // getConstructor finds only a public no-arg constructor. If there is none, the
                // exception is logged and nothing is registered.
                Constructor<?> constructor = implClass.getConstructor();
                constructor.setAccessible(true);
                registerRemoteService(implInterface, constructor.newInstance());
            } catch (Exception e) {
                Logger.e("construct serviceImpl fail", e);
            }
        }
    }

    /**
     * In the target process the object goes to the local Transfer unchanged. Otherwise it is
     * encoded to a string, and the receiving Transfer decodes it to its observers' type. Failures
     * are only logged.
     */
    public void postEvent(final String eventName, final Object obj, final String processName) {
        if (ProcessUtils.isInProcess(InterProcessMgr.getInstance().getAppContext(), processName)) {
            Transfer.getInstance().notify(eventName, obj);
        } else {
            ITransfer transfer = getRemoteTransfer("", processName);
            if (transfer != null) {
                try {
                    transfer.notify(eventName, CodeUtils.encode(obj));
                } catch (InterProcessException e) {
                    Logger.e("postEvent InterProcessException eventName: " + eventName + ", processName: " + processName, e);
                } catch (RemoteException e) {
                    Logger.e("postEvent RemoteException eventName: " + eventName + ", processName: " + processName, e);
                }
            } else {
                Logger.e("postEvent getTransferBinderFromProvider null: " + eventName + ", processName: " + processName);
            }
        }
    }

    public synchronized void registerRemoteService(Class<?> serviceInterface, Object serviceImpl) {
        if (serviceInterface == null || serviceImpl == null) {
            Logger.e("RemoteServiceManager-->registerRemoteService fail, due to serviceInterface or serviceImpl null");
            return;
        }
        Logger.d("RemoteServiceManager-->registerRemoteService, serviceInterface:" + serviceInterface.getName());

        // A second registration for the same interface replaces the first. Transfer.invoke later
        // resolves methods through TypeCenter by this same name.
        serviceCache.put(serviceInterface.getName(), serviceImpl);
        TypeCenter.getInstance().register(serviceInterface);
    }

    public synchronized void unregisterRemoteService(Class<?> serviceInterface) {
        // Only the implementation is dropped; the TypeCenter registration and cached transfers
        // stay.
        serviceCache.remove(serviceInterface.getName());
    }

    /**
     * Delivers the event to each named process in turn, the same way as the single-process
     * overload. The object is encoded again for every remote process. An InterProcessException is
     * caught outside the loop, so it ends delivery to the remaining processes.
     */
    public void postEvent(final String eventName, final Object obj, final List<String> processName) {
        try {
            for (String name : processName) {
                if (ProcessUtils.isInProcess(InterProcessMgr.getInstance().getAppContext(), name)) {
                    Transfer.getInstance().notify(eventName, obj);
                } else {
                    ITransfer transfer = getRemoteTransfer("", name);
                    if (transfer != null) {
                        try {
                            transfer.notify(eventName, CodeUtils.encode(obj));
                        } catch (RemoteException e) {
                            Logger.e("postEvent RemoteException eventName: " + eventName + ", processName: " + name, e);
                        }
                    } else {
                        Logger.e("postEvent getTransferBinderFromProvider null: " + eventName + ", processName: " + name);
                    }
                }
            }
        } catch (InterProcessException e) {
            Logger.e("postEvent InterProcessException eventName: " + eventName, e);
        }
    }
}

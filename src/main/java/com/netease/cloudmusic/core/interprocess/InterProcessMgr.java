/*
 * A lazily created singleton that keeps the app context, two class maps (interface to
 * implementation and interface to wrapper) and a list of process names. It forwards service and
 * event calls to RemoteServiceManager and Transfer. On first creation it loads two generated
 * mapping classes by name. init must be called before any method that uses appContext, because
 * launching services and fetching wrapper services pass it along.
 */
package com.netease.cloudmusic.core.interprocess;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cloudmusic.core.interprocess.logger.Logger;
import com.netease.cloudmusic.core.interprocess.remote.RemoteServiceManager;
import com.netease.cloudmusic.core.interprocess.remote.Transfer;
import com.netease.cloudmusic.core.interprocess.utils.RpcObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程间通信管理
 */
public class InterProcessMgr {

    /**
     * getInstance reads this without a lock, so it is volatile for the double-checked locking.
     */
    private volatile static InterProcessMgr sInstance;

    /**
     * The application context set by init; it is null until init runs.
     */
    private Context appContext;
    /**
     * Maps each service interface to its local implementation class. It is filled by injectMapping
     * and read by launchOnQuery.
     */
    private Map<Class<?>, Class<?>> interfaceImplMap = new HashMap<>();
    private Map<Class<?>, Class<?>> interfaceWrapperMap = new HashMap<>();

    /**
     * The target processes for the broadcast form of postEvent; if this is null or empty, that
     * method does nothing.
     */
    private List<String> processList;

    private InterProcessMgr() {
    }

    /**
     * Only ClassNotFoundException is caught and logged, so a missing mapping class leaves the maps
     * as they were.
     */
    private void ensureInject() {
        try {
            reflectMappings();
        } catch (ClassNotFoundException e) {
            Logger.w("InterProcessMgr constructor", e);
        }
    }

    public static InterProcessMgr getInstance() {
        if (sInstance == null) {
            synchronized (InterProcessMgr.class) {
                if (sInstance == null) {
                    sInstance = new InterProcessMgr();
                    // Mappings load once, inside the lock, right after the instance is created.
                    sInstance.ensureInject();
                }
            }
        }
        return sInstance;
    }

    public void init(Context appContext) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not retained.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * 注入接口与Wrapper类的映射
     */
    public void injectInterfaceWrapperMapping(Map<Class<?>, Class<?>> interfaceWrapperMap) {
        if (interfaceWrapperMap != null) {
            // Entries are merged into the map, and a repeated interface key replaces the earlier
            // wrapper class.
            this.interfaceWrapperMap.putAll(interfaceWrapperMap);
        }
    }


    /**
     * 注入接口与实现类的映射
     */
    public void injectMapping(Map<Class<?>, Class<?>> interfaceImplMap) {
        if (interfaceImplMap != null) {
            this.interfaceImplMap.putAll(interfaceImplMap);
        }
    }

    public void injectProcessList(List<String> processList) {
        // The list is stored by reference, so later changes the caller makes to it affect
        // postEvent.
        this.processList = processList;
    }

    /**
     * 懒启动service
     */
    public void launchOnQuery(String fullName) {
        // Null or empty names are ignored. An unknown class name is logged, and an interface with
        // no mapped implementation launches nothing.
        if (TextUtils.isEmpty(fullName)) {
            return;
        }
        try {
            Class<?> cls = Class.forName(fullName);
            Class<?> implCls = interfaceImplMap.get(cls);
            if (implCls != null) {
                launchServiceIfNeed(implCls);
            }
        } catch (ClassNotFoundException e) {
            Logger.e("launchOnQuery ClassNotFoundException", e);
        }
    }

    private <T> void launchServiceIfNeed(Class<T> implCls) {
        RemoteServiceManager.getInstance().launchServiceIfNeed(implCls, appContext);
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * 本地进程注册本地服务
     *
     * @param interfaceName 接口
     * @param impl          实现类
     */
    public void registerService(Class<?> interfaceName, Object impl) {
        RemoteServiceManager.getInstance().registerRemoteService(interfaceName, impl);
    }

    /**
     * 获取注入的bean映射
     */
    public Map<Class<?>, Class<?>> getInterfaceImplMap() {
        return interfaceImplMap;
    }

    public Map<Class<?>, Class<?>> getInterfaceWrapperMap() {
        return interfaceWrapperMap;
    }

    /**
     * 获取本地实现类
     */
    public <S, T> T getLocalService(Class<S> service, Class<T> impl) {
        if (service == null || impl == null) {
            return null;
        }
        // Rejects an impl class that does not implement service, before any lookup or launch takes
        // place.
        if (!service.isAssignableFrom(impl)) {
            return null;
        }
        // The service is launched only when nothing is registered under the interface name; the
        // registry is then checked again.
        if (RemoteServiceManager.getInstance().getServiceByName(service.getName()) == null) {
            launchServiceIfNeed(impl);
        }
        Object registered = RemoteServiceManager.getInstance().getServiceByName(service.getName());
        // The registered object must be of exactly impl's class; a subclass or any other
        // implementation gives null.
        if (registered != null && registered.getClass() == impl)
            return (T) registered;
        else
            return null;
    }

    /**
     * 获取其他进程的 WrapperService
     */
    public <T> T getWrapperService(Class<T> service, String processName) {
        // Passes appContext along, so this depends on init having run first.
        return RemoteServiceManager.getInstance().getWrapperService(appContext, service, processName);
    }

    /******************** Event Part *******************************/

    public void postEvent(String key, Object value) {
        // Sends the event to each injected process. With no list, or an empty one, the event is
        // dropped without notice.
        if (processList != null && !processList.isEmpty())
            RemoteServiceManager.getInstance().postEvent(key, value, processList);
    }

    public void postEvent(String key, Object value, String process) {
        RemoteServiceManager.getInstance().postEvent(key, value, process);
    }

    public <T> void observeEvent(String key, LifecycleOwner owner, RpcObserver<T> observer) {
        Transfer.getInstance().observeEvent(key, owner, observer);
    }

    public <T> void unObserveEvent(String key, RpcObserver<T> observer) {
        Transfer.getInstance().removeObserver(key, observer);
    }

    public <T> void observeEventForever(String key, RpcObserver<T> observer) {
        Transfer.getInstance().observeEventForever(key, observer);
    }

    /**
     * 反射获取映射表
     */
    private void reflectMappings() throws ClassNotFoundException {
        // Class.forName runs each class's static initializer. If this first class is missing, the
        // exception leaves the method and the second class is never loaded.
        Class.forName("com.netease.cloudmusic.core.interprocess.generate.mapping.com_netease_cloudmusic_live_demo_background_utils_BackgroundStoreInterface_TmpServiceInterfaceWrapperMapping");
        Class.forName("com.netease.cloudmusic.core.interprocess.generate.mapping.com_netease_cloudmusic_live_demo_background_utils_BackgroundStoreInterface_TmpServiceInterfaceImplMapping");
    }

}

/*
 * Creates a single ServiceManager lazily. Construction builds the ServiceRegistry and runs the
 * library installer's version check. After that, the manager hands out registered services by slot
 * number, and the device id service is read from slot 5.
 */
package com.netease.is.deviceid.service;

import android.content.Context;

import com.netease.is.deviceid.service.device.DeviceIdService;
import com.netease.is.deviceid.service.loader.DefaultLibraryInstaller;
import com.netease.is.deviceid.service.loader.LibraryInstaller;

public class ServiceManager {

    private ServiceRegistry registry;
    private Context context;
    private static volatile ServiceManager instance;

    private ServiceManager(Context context) {
        registry = ServiceRegistry.getInstance(context);
        this.context = context;
        // The version check runs once per construction, after the registry exists, and its return
        // value is discarded.
        getLoader().checkVersion(context); // 检查版本号
    }

    private DeviceIdMarker getService(int serviceType) {
        return registry.getService(serviceType);
    }

    // 库装载器
    private static volatile LibraryInstaller loader;

    /**
     * 获取库装载器
     *
     * @return 装载器
     */
    public static LibraryInstaller getLoader() {
        // The first call creates a DefaultLibraryInstaller, which is then kept in this static
        // field.
        if (loader == null) {
            loader = new DefaultLibraryInstaller();
        }
        return loader;
    }

    /**
     * 获取服务的入口
     *
     * @param context
     * @return
     */
    public static ServiceManager getInstance(Context context) {
        // A null context returns the current instance, which is null before the first successful
        // creation. Any Throwable from construction is swallowed and leaves the instance null, so
        // a later call tries again.
        if (instance == null && context != null) {
            try {
                synchronized (ServiceManager.class) {
                    if (instance == null) {
                        instance = new ServiceManager(context);
                    }
                }
            } catch (Throwable localThrowable) {
            }
        }
        return instance;
    }

    public DeviceIdService getDeviceIdService() {
        // 设备id服务
        DeviceIdMarker localSecurityMarker = getService(5);
        return (DeviceIdService) localSecurityMarker;
    }

}

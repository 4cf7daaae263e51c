/*
 * Singleton that wraps the DeviceIdService obtained from ServiceManager and returns its ids. The
 * constructor stores the context and, if it is non-null, fetches the ServiceManager and then the
 * service. If any of these steps yields null, the service stays null and both getters return an
 * empty string. Calls into the service are serialized on the class lock, and any exception they
 * throw is swallowed and gives an empty result.
 */
package com.netease.is.deviceid.provider;

import android.content.Context;

import com.netease.is.deviceid.service.ServiceManager;
import com.netease.is.deviceid.service.device.DeviceIdService;

/**
 * 提供本地的DeviceID
 */
public class DeviceIdProvider {

    //版本号
    private static String version = "A1.0.0";

    private static final String prefix = "sbzw";

    //服务管理
    private static ServiceManager serviceManager;

    //上下文
    private static Context appContext;

    //获取设备id服务
    DeviceIdService service;

    //实例化本类
    private static DeviceIdProvider instance = null;

    /**
     * 构造函数
     * @param context
     */
    private DeviceIdProvider(Context context) {
        // The context is stored even when it is null, in which case no service is obtained.
        // Because the instance is cached, later calls with a valid context do not retry.
        appContext = context;
        if (context == null) {
            return;
        }
        if (serviceManager == null) {
            serviceManager = ServiceManager.getInstance(context);
        }
        if (serviceManager != null) {
            if (service == null) {
                service = serviceManager.getDeviceIdService();
            }
        }
    }

    /**
     * 获取DeviceIdProvider的实例
     * @param context
     * @return
     */
    public static DeviceIdProvider getInstance(Context context) {
        // Double-checked creation: the context from the first caller fixes the instance for every
        // later call.
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取wifiMacId
     * @return
     */
    public String getWifiId() {
        String result = "";
        try {
            if (service != null) {
                // This takes the same class lock used in getInstance, so at most one service call
                // runs at a time.
                synchronized (DeviceIdProvider.class) {
                    result = service.getWifiId();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取本地deviceId
     * @return
     */
    public String getLocalId() {
        String result = "";
        try {
            if (service != null) {
                synchronized (DeviceIdProvider.class) {
                    result = service.getLocalId();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}

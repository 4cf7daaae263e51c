/*
 * Holds a fixed table of eight service slots, built once with the first context passed in. Only
 * slot 5 is filled, with a DeviceIdServiceImpl; the other slots stay null.
 */
package com.netease.is.deviceid.service;

import android.content.Context;

import com.netease.is.deviceid.service.device.DeviceIdServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务注册
 */
public class ServiceRegistry {

    private List services;
    private static ServiceRegistry instance;
    private Context context;

    static public int version = 2;

    static public int state = 0;

    /**
     * 获取单例对象
     *
     * @param context
     * @return
     */
    static public ServiceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceRegistry(context);
        }
        return instance;
    }

    private ServiceRegistry(Context context) {
        this.context = context;
        initServices();
    }

    private void initServices() {

        // The list is padded with nulls first because ArrayList.set throws for any index at or
        // beyond the current size.
        services = new ArrayList(8);
        for (int i = 0; i < 8; i++) {
            this.services.add(null);
        }

        // 设备id服务
        services.set(5, new DeviceIdServiceImpl(context));
    }

    /* 获取指定服务 */
    public final DeviceIdMarker getService(int serviceType) {
        // Empty slots return null, and an index outside 0 to 7 throws IndexOutOfBoundsException.
        return (DeviceIdMarker) this.services.get(serviceType);
    }
}

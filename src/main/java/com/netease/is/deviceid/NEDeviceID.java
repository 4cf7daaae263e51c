/*
 * Static entry point that returns the device's local id and Wi-Fi id through a DeviceIdProvider.
 * The provider is created on the first call and cached for later calls. Both getters return an
 * empty string when no provider is available.
 */
package com.netease.is.deviceid;

import android.content.Context;

import com.netease.is.deviceid.provider.DeviceIdProvider;

/**
 * 获取本地的DeviceID
 */
public class NEDeviceID {

    //实例化本类
    private static NEDeviceID instance = null;

    //获取设备id服务
    private static DeviceIdProvider provider;

    private NEDeviceID() {
    }

    /**
     * 获取NEDeviceID实例
     * @return .
     */
    public static NEDeviceID getInstance() {
        if (instance == null) {
            instance = new NEDeviceID();
        }
        return instance;
    }

    /**
     * 获取设备本地id
     * @param context .
     * @return .
     */
    public static String getLocalID(Context context){
        String localID = "" ;
        // getInstance() creates the instance when needed and never returns null, so this check
        // always passes.
        if(getInstance() != null){
            // The provider is cached in a static field and is itself a singleton, so only the
            // context passed on the first call is used.
            if(provider == null){
                provider = DeviceIdProvider.getInstance(context);
            }
            if(provider != null){
                localID = provider.getLocalId();
            }
        }
        return localID;
    }

    /**
     * 获取设备wifiMac id
     * @param context .
     * @return .
     */
    public static String getWifi(Context context){
        String wifi = "" ;
        if(getInstance() != null){
            if(provider == null){
                provider = DeviceIdProvider.getInstance(context);
            }
            if(provider != null){
                wifi = provider.getWifiId();
            }
        }
        return wifi;
    }



}

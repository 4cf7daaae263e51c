/*
 * Lazily creates one shared instance that answers connectivity questions by asking the system
 * ConnectivityManager for the active network. init must be given a Context first; until then
 * getNetworkInfo returns null, so every check reports no connection. Each boolean check fetches
 * fresh network info and then tests its state and type.
 */
package com.netease.androidcrashhandler.wifi4g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.androidcrashhandler.util.LogUtils;

/**
 * MobileWifi核心类，负责wifi core相关业务
 */
public class WifiCore {
    private static final String TAG = "WifiCore";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WifiCore sWifiCore = null;
    private Context mContext = null;

    private WifiCore() {
    }

    public static WifiCore getInstance() {
        if (sWifiCore == null) {
            sWifiCore = new WifiCore();
        }
        return sWifiCore;
    }

    /**
     * 获取网络连接情况，无网络时返回null
     */
    public NetworkInfo getNetworkInfo() {
        if (mContext == null) {
            //TODO 调用前需要初始化
            return null;
        }

        NetworkInfo info = null;

        // Returns null if the service is unavailable or no network is active; any exception from
        // the lookup is logged and also gives null.
        try {
            ConnectivityManager conn = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = (conn == null) ? null : conn.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.w(TAG, "NetworkStatus [getNetworkInfo]= " + e);
        }

        return info;
    }


    public void init(Context ctx) {
        // Every later query uses this context; passing null makes them all report no network.
        mContext = ctx;
    }

    /**
     * 是否联网
     */
    public boolean isConnectNet() {
        NetworkInfo info = getNetworkInfo();
        // Only checks that an active network exists, not that it is connected, unlike the two
        // checks below.
        return info != null;
    }

    /**
     * 是否联接移动网络
     */
    public boolean isConnectedMobile() {
        NetworkInfo info = getNetworkInfo();
        if (info == null) {
            return false;
        }

        LogUtils.i("trace", "WifiCore [isConnectedWifi] info.isConnected="
                + info.isConnected() + ", info.getType=" + info.getType());

        // Needs both a connected state and the mobile type, so an active Wi-Fi connection returns
        // false.
        return info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 是否联接wifi
     */
    public boolean isConnectedWifi() {
        NetworkInfo info = getNetworkInfo();
        if (info == null) {
            return false;
        }

        LogUtils.i("trace", "WifiCore [isConnectedWifi] info.isConnected="
                + info.isConnected() + ", info.getType=" + info.getType());

        return (info.isConnected())
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

}

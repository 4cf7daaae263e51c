/*
 * Process-wide singleton that holds signal and battery readings. The WifiManager and the sticky
 * battery Intent are fetched lazily from the application context and cached on first use. The
 * cellular strength and level are plain fields, returned as stored.
 */
package com.netease.cloudmusic.live.demo.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.netease.cloudmusic.common.AppContext;

public class NetworkInfo2 {
    private final static NetworkInfo2 INSTANCE = new NetworkInfo2();
    private WifiManager wifiManager;
    private Intent batteryIntent;
    private int signalStrength;
    private int signalLevel;

    private NetworkInfo2() {
    }

    public static NetworkInfo2 getInstance() {
        return INSTANCE;
    }

    /**
     * 信号强度值
     */
    public int getSignalStrength() {
        return this.signalStrength;
    }

    /**
     * 信号强度等级
     */
    public int getSignalLevel() {
        return this.signalLevel;
    }

    /**
     * wifi 信号强度
     *
     * @return [0]--rssi信号值，[1]--signalLevel信号等级（0-4）
     */
    public int[] getWifiSignal() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) AppContext.getApplication().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int rssi = wifiInfo.getRssi();
            // Maps the RSSI onto five levels, 0 to 4; for example, a weak reading of -100 dBm
            // falls in level 0.
            int signalLevel = WifiManager.calculateSignalLevel(rssi, 5);
            return new int[]{rssi, signalLevel};
        }
        return new int[]{0, 0};
    }

    /**
     * 获取电池电量
     */
    public int getBatteryLevel() {
        if (batteryIntent == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the last sticky battery broadcast. Because
            // that Intent is cached, later calls read the same snapshot and the level does not
            // change.
            batteryIntent = AppContext.getApplication().registerReceiver(null, filter);
            if (batteryIntent == null) return 0;
        }
        return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }
}

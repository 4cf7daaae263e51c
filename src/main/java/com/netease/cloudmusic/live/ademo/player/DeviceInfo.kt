/*
 * Reads device metrics for the push event report. Battery level comes from the sticky battery
 * broadcast, the CPU busy ratio from /proc/stat, heap figures from the runtime, and the wifi
 * signal from WifiManager. The battery intent and the wifi manager are cached in this object after
 * their first lookup.
 */
package com.netease.cloudmusic.live.ademo.player

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.IoUtils
import com.netease.cloudmusic.utils.StringUtils2
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

object DeviceInfo {

    /**
     * Kept after the first non-null result, so every later call reads the level from that same
     * intent.
     */
    private var batteryStatus: Intent? = null

    fun getBatteryLevel(): Int {
        if (batteryStatus == null) {
            batteryStatus = AppContext.getInstance().registerReceiver(
                null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            if (batteryStatus == null) {
                return 0;
            }
        }
        return batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * Returns -1 on API 24 and above, on any read or parse error, or when the first line has fewer
     * than nine fields.
     */
    fun getCpuUsage(): Float {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return -1f;
        }
        var reader: BufferedReader? = null;
        try {
            reader = BufferedReader(InputStreamReader(FileInputStream("/proc/stat")), 2 * 1024);
            // The line starts with "cpu" and two spaces, so index 1 is empty. Indices 2 to 8 hold
            // the cumulative user, nice, system, idle, iowait, irq and softirq times. For example,
            // a total of 1000 with idle 800 gives 0.2.
            val cpuInfos = (reader.readLine() ?: "").split(" ");
            if (cpuInfos.size >= 9) {
                val cpu1 = StringUtils2.parseLongOrZero(cpuInfos[2]);
                val cpu2 = StringUtils2.parseLongOrZero(cpuInfos[3]);
                val cpu3 = StringUtils2.parseLongOrZero(cpuInfos[4]);
                val cpu4 = StringUtils2.parseLongOrZero(cpuInfos[5]);
                val cpu5 = StringUtils2.parseLongOrZero(cpuInfos[6]);
                val cpu6 = StringUtils2.parseLongOrZero(cpuInfos[7]);
                val cpu7 = StringUtils2.parseLongOrZero(cpuInfos[8]);
                val total = cpu1 + cpu2 + cpu3 + cpu4 + cpu5 + cpu6 + cpu7;
                // cpu4 is the idle time
                return ((total - cpu4) * 1.0f / total);
            }
        } catch (ex: Throwable) {
            return -1f;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return -1f;
    }

    /**
     * Divides freeMemory by totalMemory of this process's heap, so 16 MB free of 64 MB gives 0.25.
     * Returns -1 when total is not positive.
     */
    fun getMemoryUsage(): Float {
        val total = Runtime.getRuntime().totalMemory();
        val remain = Runtime.getRuntime().freeMemory();
        if (total <= 0) {
            return -1f;
        }
        return remain * 1.0f / total;
    }

    private var signalLevel = 0;
    private var signalStrength = 0;

    private var wifiManager: WifiManager? = null

    fun getSignalLevel(): Int {
        return signalStrength;
    }

    fun getSignalStrength(): Int {
        return signalLevel;
    }

    /**
     * Returns the current RSSI and its level on a 0 to 4 scale, since calculateSignalLevel is
     * given 5 levels.
     */
    fun getWifiSignal(): IntArray? {
        if (wifiManager == null) {
            wifiManager =
                AppContext.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        val wifi = wifiManager;
        if (wifi != null) {
            val signalInt = wifi.connectionInfo.rssi
            return intArrayOf(signalInt, WifiManager.calculateSignalLevel(signalInt, 5))
        }
        return intArrayOf(0, 0);
    }

}

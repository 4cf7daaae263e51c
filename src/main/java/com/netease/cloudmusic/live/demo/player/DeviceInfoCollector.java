/*
 * Builds a JSON snapshot of device state: CPU and heap ratios, model, OS, network type with signal
 * readings from NetworkInfo2, carrier when on mobile, the caller's GPS string, proxy and VPN
 * flags, and battery level. buildDeviceInfo fills the passed object in place, or a new one when it
 * is null, and uses the two static usage readers below.
 */
package com.netease.cloudmusic.live.demo.player;

import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.network.utils.CharsetUtils;
import com.netease.cloudmusic.utils.CarrierUtils;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.utils.NetworkUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.StringUtils2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 设备信息采集器
 */

public class DeviceInfoCollector {
    /**
     * 添加设备信息
     *
     * @param data 待添加设备信息的数据object
     * @return 添加好的object
     */
    public static JSONObject buildDeviceInfo(@Nullable JSONObject data, String gpsInfo) {
        if (data == null) data = new JSONObject();

        // A negative reading means the value is unavailable, and the cpu key is then left out.
        if (getCpuUsage() >= 0) {
            data.put("cpu", getCpuUsage());
        }
        data.put("memory", getMemoryUsage());
        data.put("model", NeteaseMusicUtils.getDeviceModel());
        data.put("os", "Android " + NeteaseMusicUtils.getOsVersion());
        int con = ServiceLocator2.getService(IAppGlobalEventManager.class).getNetworkState();
        // Network state 2 is reported as wifi and 1 as wwan; any other value is reported as none.
        if (con == 2) {
            data.put("netStatus", "wifi");
            int[] array = NetworkInfo2.getInstance().getWifiSignal();
            data.put("signalStrength", array[0]);
            data.put("signalLevel", array[1]);
        } else if (con == 1) {
            data.put("signalStrength", NetworkInfo2.getInstance().getSignalStrength());
            data.put("signalLevel", NetworkInfo2.getInstance().getSignalLevel());
            data.put("netStatus", "wwan");
        } else {
            data.put("netStatus", "none");
        }
        if (NetworkUtils.isMobile()) {//网络为手机网络
            data.put("carrierCode", CarrierUtils.getCarrierCode());//获取运营商代码
            data.put("carrier", CarrierUtils.getCarrierName());//获取运营商名
        }
        data.put("gps", gpsInfo);
        data.put("proxy", CharsetUtils.isProxyUsed());
        data.put("vpn", CharsetUtils.isVpnUsed());
        data.put("batteryLevel", NetworkInfo2.getInstance().getBatteryLevel());

        return data;
    }

    /**
     * 获取cpu占用率
     */
    public static float getCpuUsage() {
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0 do not support
            return -1f;
        }
        BufferedReader localBufferedReader = null;
        try {
            localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 2048);
            String str = localBufferedReader.readLine();
            if (str == null) str = "";
            // The first line of /proc/stat has two spaces after the cpu label, so splitting on
            // single spaces leaves an empty token there. That is why the numeric fields start at
            // index 2.
            String[] cpuInfoArray = str.split(" ");
            // Fewer than nine tokens means the fields up to softirq are absent, so -1 is returned.
            if (cpuInfoArray.length < 9) return -1f;
            long user = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_user_index]);
            long nice = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_nice_index]);
            long system = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_system_index]);
            long idle = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_idle_index]);
            long iowait = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_iowait_index]);
            long irq = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_irq_index]);
            long softirq = StringUtils2.parseLongOrZero(cpuInfoArray[cpu_softirq_index]);
            // Usage is the non-idle share of the cumulative times since boot, with iowait counted
            // as busy; for example, a total of 1000 with idle 750 gives 0.25. A zero total gives
            // NaN instead of throwing.
            long cpuTime = user + nice + system + idle + iowait + irq + softirq;
            return (cpuTime - idle) * 1.0f / cpuTime;
        } catch (Throwable e) {
            return -1;
        } finally {
            IoUtils.closeQuietly(localBufferedReader);
        }
    }

    /**
     * These are token positions in the split first line of /proc/stat, offset by the label and the
     * empty token.
     */
    private static final int cpu_user_index = 2;
    private static final int cpu_nice_index = 3;
    private static final int cpu_system_index = 4;
    private static final int cpu_idle_index = 5;
    private static final int cpu_iowait_index = 6;
    private static final int cpu_irq_index = 7;
    private static final int cpu_softirq_index = 8;

    /**
     * 获取空闲内存占比
     */
    public static float getMemoryUsage() {
        // This reads the Java heap of this process, not system RAM: free heap divided by currently
        // allocated heap, so 16 MB free of 64 MB gives 0.25.
        long memTotal = Runtime.getRuntime().totalMemory();
        long memFree = Runtime.getRuntime().freeMemory();
        if (memTotal <= 0) return -1f;
        return memFree * 1.0f / memTotal;
    }
}

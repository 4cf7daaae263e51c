/*
 * Collects device and app identity for the agent: OS name and version, SDK level, model, app
 * version name, a hashed device ID, and whether this process is the main one. Model, app version
 * name and device ID are kept in static fields after the first non-null read, so later calls skip
 * the system lookups. getDeviceId combines the serial number, secure Android ID, Wi-Fi MAC and
 * model. hasAppVersionChanged and the UUID fallback keep their values in PreferenceUtil so they
 * persist between runs.
 */
package com.netease.mam.agent.util;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 与设备相关的方法
 *
 */
public class DeviceInfo {
    private static final String DEFAULT_ANDROID_ID = "9774d56d682e549c";
    private static final String APP_VERSION_KEY = "appVersion";

    /**
     * Lazily filled caches shared by all callers; while a field is null, the next call reads the
     * system value again.
     */
    private static String deviceName, appVersionName, deviceId;

    /**
     * Because getAppVersionName returns any non-null cached value first, a non-null version set
     * here is never replaced by the package lookup.
     */
    public static void setAppVersionName(String version) {
        DeviceInfo.appVersionName = version;
    }

    private static String readSerialNumber() {
        try {
            // Build.SERIAL is read by reflection so that any failure, including a missing field or
            // a null value, yields an empty string instead of an exception.
            Field field = Build.class.getField("SERIAL");
            return field.get(null).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static boolean hasAppVersionChanged() {
        boolean result;
        try {
            String curAppVersionName = getAppVersionName(MamAgent.get().getAgentContext());
            String saveAppVersionName = PreferenceUtil.getDefaultString(APP_VERSION_KEY, null);

            // The stored value is overwritten before the comparison, so only the first call after
            // a version change returns true; a second call in the same run sees the new value and
            // returns false.
            PreferenceUtil.putDefaultString(APP_VERSION_KEY, curAppVersionName);

            // A missing stored value, as on a first run, counts as a change, and any exception in
            // this block also reports a change.
            result = saveAppVersionName == null || !saveAppVersionName.equals(curAppVersionName);
        } catch (Exception ignored) {
            result = true;
        }

        return result;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getModel() {
        if (deviceName == null) {
            deviceName = android.os.Build.MODEL;
        }
        return deviceName;
    }

    /**
     * Gets a device ID. The algorithm for generating the ID is as follows:
     * <p>
     * <ul>
     * <li>Concatenate the serial number, the android id (left out if it is null or equal to DEFAULT_ANDROID_ID),
     * the wifi MAC address and the model.</li>
     * <li>Digest the concatenated string.</li>
     * <li>If the result is empty, use the stored UUID, or generate and store a new random UUID.</li>
     * </ul>
     *
     * @param context context used to read the identifiers
     * @return The device ID, or null if the context is null.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }

        // The ID is built once per process and a non-null digest is returned on later calls
        // without rereading any identifier; if getMacAddress yields null, string concatenation
        // inserts the text "null".
        if (deviceId == null) {
            deviceId = readSerialNumber() + getAndroidId(context) + getMacAddress(context) + getModel();

            deviceId = DataEncoder.digestString(deviceId);
        }
        // When the digest is empty or null, the UUID stored under the "UUID" preference is reused
        // so the ID stays the same across runs; a random one is created and saved only when none
        // is stored.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PreferenceUtil.getDefaultString("UUID", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                PreferenceUtil.putDefaultString("UUID", deviceId);
            }
        }
        return deviceId;
    }

    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Lowercasing with Locale.ROOT makes the match against DEFAULT_ANDROID_ID case-insensitive
        // whatever the device locale; a null or matching ID adds nothing to the device ID.
        if (androidId == null || androidId.toLowerCase(Locale.ROOT).equals(DEFAULT_ANDROID_ID)) {
            androidId = "";
        }

        return androidId;
    }

    @SuppressLint("HardwareIds")
    private static String getMacAddress(Context context) {
        String mac = "";
        PackageManager pm = context.getPackageManager();
        // The Wi-Fi service is queried only when ACCESS_WIFI_STATE is granted to this package;
        // otherwise the MAC part stays empty.
        int perm = pm.checkPermission(permission.ACCESS_WIFI_STATE, context.getPackageName());
        if (perm == PackageManager.PERMISSION_GRANTED) {
            try {
                // The service is taken from the application context; a missing service or missing
                // connection info keeps the empty default, and exceptions are only logged at debug
                // level.
                WifiManager wfm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wfm == null) {
                    return mac;
                }
                WifiInfo wfInfo = wfm.getConnectionInfo();
                if (wfInfo != null) {
                    mac = wfInfo.getMacAddress();
                }
            } catch (Exception e) {
                LogUtil.logDebug(e.getMessage());
            }
        }
        return mac;
    }

    public static String getAppVersionName(Context context) {
        // A non-null cached name short-circuits the package lookup.
        if (appVersionName != null) {
            return appVersionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is stored as null, so the lookup repeats on the next call; only a
            // failed lookup caches "unknown".
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            appVersionName = "unknown";
        }
        return appVersionName;
    }

    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        try {
            // The process name is found by matching this pid among the running app processes; if
            // no entry matches, the name stays empty and the process is reported as not main.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            String processName = "";

            for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfoList) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
            // Only a process whose name equals the package name counts as main; any other name
            // returns false.
            if (!processName.equals(context.getPackageName())) {
                return false;
            }

        } catch (Exception e) {
            // Any failure, such as a null process list, is treated as the main process.
            return true;
        }
        return true;
    }

}

/*
 * Gathers device, network, location and build facts as plain strings or flags, with most getters
 * catching their own failures and falling back to an empty string, null, false or a fixed label.
 * Permission-gated getters first go through checkPermissions, which asks SdkPermissionManager and
 * then the package manager. getDeviceUniqueId chains ANDROID_ID, then getDeviceIdentifier
 * (telephony device id, then Wi-Fi MAC), hashes the result together with the model through sha1,
 * and keeps it in the static cachedDeviceId shared by every caller. getNetworkType2 and
 * getCurrentNetworkType both pass raw type codes to getNetworkTypeName to get a coarse label.
 */
package com.netease.loginapi.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.loginapi.expose.SdkPermissionManager;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * 描述：其它业务如果有关的设备信息可以获取可以放进来
 */
@SuppressLint("MissingPermission")
public class DeviceUtil {
    public static final String TAG = "DeviceUtil";
    public static final long FIVE_MINUTES_MILLIS = 300000L;
    public static final int MAX_RETRY_COUNT = 100;
    /**
     * Null until getDeviceUniqueId stores a hash, so a failed attempt is retried on the next call;
     * reads and writes are not synchronized.
     */
    public static String cachedDeviceId;
    /**
     * Telephony network codes start at NETWORK_TYPE_UNKNOWN (0), so this value is -1 and cannot
     * collide with them, letting getNetworkTypeName label Wi-Fi in the same switch.
     */
    public static final int NETWORK_TYPE_WIFI = TelephonyManager.NETWORK_TYPE_UNKNOWN - 1;
    public static final int NETWORK_TYPE_UNKNOWN = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    public static final int NETWORK_TYPE_GPRS = TelephonyManager.NETWORK_TYPE_GPRS;
    public static final int NETWORK_TYPE_EDGE = TelephonyManager.NETWORK_TYPE_EDGE;
    public static final int NETWORK_TYPE_UMTS = TelephonyManager.NETWORK_TYPE_UMTS;
    public static final int NETWORK_TYPE_CDMA = TelephonyManager.NETWORK_TYPE_CDMA;
    public static final int NETWORK_TYPE_EVDO_0 = TelephonyManager.NETWORK_TYPE_EVDO_0;
    public static final int NETWORK_TYPE_EVDO_A = TelephonyManager.NETWORK_TYPE_EVDO_A;
    public static final int NETWORK_TYPE_1XRTT = TelephonyManager.NETWORK_TYPE_1xRTT;
    public static final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA;
    public static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;
    public static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;
    public static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;
    public static final int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;
    public static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;
    public static final int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;
    public static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;
    public static final int NETWORK_TYPE_GSM = TelephonyManager.NETWORK_TYPE_GSM;

    public static final String NETWORK_LABEL_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_LABEL_2G = "2G";
    public static final String NETWORK_LABEL_3G = "3G";
    public static final String NETWORK_LABEL_4G = "4G";
    public static final String NETWORK_LABEL_WIFI = "WIFI";

    public static String getModelNoSpaces() {
        // Removes every space from the model, e.g. "Pixel 7" becomes "Pixel7".
        return Build.MODEL.replace(" ", "");
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 取设备ID
     * 需要READ_PHONE_STATE权限
     */
    public static String getDeviceIdSafe(Context context) {
        // Adds a second catch around getDeviceId so any exception that still escapes it yields an
        // empty string.
        try {
            return getDeviceId(context);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备唯一标识
     * <p>
     * ANDROID_ID + Model 作为设备ID
     */
    public static String getDeviceUniqueId(Context context) {
        // The cache is only filled when a context is given; with a null context the method just
        // returns the cached value, which is null before the first success.
        if (null != context && null == cachedDeviceId) {//ANDROID_ID
            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or one equal to EMULATOR_ANDROID_ID ignoring case, falls back
            // to the telephony device id and then the Wi-Fi MAC.
            if (TextUtils.isEmpty(deviceId) || EMULATOR_ANDROID_ID.equalsIgnoreCase(deviceId)) {
                // 模拟器 或 无法获取ANDROID_ID时，获取设备唯一id
                deviceId = getDeviceIdentifier(context);
            }

            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            // The model is appended before hashing, so the same base id on two different models
            // gives two different hashes.
            String deviceUniqueId = sha1(deviceId + getModel());
            if (deviceUniqueId == null) {
                return "";
            }
            // Caching here lets later calls skip the settings lookup and the hashing.
            cachedDeviceId = deviceUniqueId;
            return cachedDeviceId;
        }
        return cachedDeviceId;
    }

    public static String getAppVersion(Context context) {
        String version = "?";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // version stays "?" when the package lookup throws NameNotFoundException; a null or empty
        // versionName is reported as "NoVersion".
        return TextUtils.isEmpty(version) ? "NoVersion" : version;
    }

    public static LocationManager locationManager;

    public static final String EMULATOR_ANDROID_ID = "9774d56d682e549c";

    // ---------------------------------------------
    //  通用工具方法
    // ---------------------------------------------

    /**
     * 检查是否有必须的权限
     */
    public static boolean checkPermissions(Context context, boolean sensitive, String... permissions) {
        // When sensitive is false, SdkPermissionManager can refuse a permission even if the OS
        // granted it; sensitive callers skip that gate and only the OS grant counts.
        if (!sensitive && !SdkPermissionManager.hasPermission(permissions)) {
            return false;
        }
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // Every listed permission must be granted for a true result; a null list passes.
        if (null != permissions) {
            for (String permission : permissions) {
                if (PackageManager.PERMISSION_GRANTED != pm.checkPermission(permission, packageName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检查是否有必须的权限
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        return checkPermissions(context, false, permissions);
    }

    /**
     * 生成SHA1加密字符串
     */
    public static String sha1(String target) {
        try {
            // In the standard Java providers the name "SHA" selects SHA-1.
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(target.getBytes("UTF-8"));// encoding
            byte[] buf = digest.digest();
            // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0a gives a hex string starting with "a" and shorter
            // than 40 characters.
            return new BigInteger(1, buf).toString(16);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取设备标识:
     * 1 deviceId
     * 2 macAddress
     */
    public static String getDeviceIdentifier(Context context) {
        // Tries the telephony device id first and the Wi-Fi MAC second, returning the first
        // non-empty one or "" when both are empty.
        String value = getDeviceId(context);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        value = getMacAddress(context);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            return Commons.stringNotNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBluetoothName(Context context) {
        String name = "";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                name = bluetoothAdapter.getName();
            }
        } catch (Throwable e) {
        }
        // getName can return null, and that is turned into "".
        return name != null ? name : "";
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            // The device id is only read when READ_PHONE_STATE passes both checks in
            // checkPermissions; otherwise deviceId stays "".
            if (checkPermissions(context, android.Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm != null ? tm.getDeviceId() : "";
            }
        } catch (Exception e) {
            // ignore
        }
        return Commons.stringNotNull(deviceId);
    }

    public static boolean isEmulator() {
        try {
            String buildDevice = android.os.Build.DEVICE;
            String buildProduct = android.os.Build.PRODUCT;
            String buildHardware = android.os.Build.HARDWARE;
            String buildModel = android.os.Build.MODEL;
            String BuildBoard = Build.BOARD;
            String BuildBootloader = Build.BOOTLOADER;
            String BuildSerial = Build.SERIAL;
            String buildFingerprint = android.os.Build.FINGERPRINT;
            // A match on any one of these known emulator markers in fingerprint, model,
            // manufacturer, hardware, product, board, bootloader or serial is enough to report an
            // emulator.
            if (
                //模拟器
                    buildFingerprint.startsWith("generic") ||
                            buildModel.contains("google_sdk") ||
                            buildModel.toLowerCase().contains("droid4x") ||
                            buildModel.contains("Emulator") ||
                            buildModel.contains("Android SDK built for x86") ||
                            Build.MANUFACTURER.contains("Genymotion") ||
                            buildHardware.equals("goldfish") ||
                            buildHardware.equals("vbox86") ||
                            buildProduct.equals("sdk") ||
                            buildProduct.equals("google_sdk") ||
                            buildProduct.equals("sdk_x86") ||
                            buildProduct.equals("vbox86p") ||
                            BuildBoard.toLowerCase().contains("nox") ||
                            BuildBootloader.toLowerCase().contains("nox") ||
                            buildHardware.toLowerCase().contains("nox") ||
                            buildProduct.toLowerCase().contains("nox") ||
                            BuildSerial.toLowerCase().contains("nox")) {
                return true;
            }
            boolean isEmulator;
            // Brand and device must both start with "generic" for this fallback to fire.
            isEmulator = Build.BRAND.startsWith("generic") && buildDevice.startsWith("generic");
            if (isEmulator) {
                return true;
            }
            isEmulator = "google_sdk".equals(Build.PRODUCT);
            return isEmulator;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public static String getSubscriberId2(Context context) {
        try {
            // Returns "" without READ_PHONE_STATE but null if the lookup throws, so callers must
            // handle both.
            return checkPermissions(context, android.Manifest.permission.READ_PHONE_STATE) ?
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId() : "";
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiIp(Context context) {
        try {
            if (checkPermissions(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                String ip = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                        (ipAddress & 0xff),
                        (ipAddress >> 8 & 0xff),
                        (ipAddress >> 16 & 0xff),
                        (ipAddress >> 24 & 0xff));
                // Only UnknownHostException is caught here, so other runtime failures reach the
                // caller.
                return InetAddress.getByName(ip).getHostAddress().toString();
            }
        } catch (UnknownHostException e) {
        }
        return "";
    }

    @SuppressWarnings("ALL")
    public static String getMacAddress(Context context) {
        String selfMacAddress = "";
        try {
            // The MAC is only read below SDK 23 and with ACCESS_WIFI_STATE; in every other case
            // the result stays "".
            if (null != context && Build.VERSION.SDK_INT < 23) {
                if (context != null && checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifi != null) {
                        WifiInfo winfo = wifi.getConnectionInfo();
                        if (winfo != null) {
                            selfMacAddress = winfo.getMacAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return Commons.stringNotNull(selfMacAddress);
    }


    public static String getNetworkType2(Context context) {
        int networkType = NETWORK_TYPE_UNKNOWN;
        try {
            // An active Wi-Fi connection takes precedence over the cellular network type; any
            // exception gives the "UNKNOWN" label.
            networkType = isWifiConnected(context) ?
                    NETWORK_TYPE_WIFI : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            return getNetworkTypeName(networkType);
        } catch (Exception e) {
            return NETWORK_LABEL_UNKNOWN;
        }
    }

    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_1XRTT://2G
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_GSM:
            case NETWORK_TYPE_IDEN:
                return NETWORK_LABEL_2G;
            case NETWORK_TYPE_EHRPD://3G
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_UMTS:
                return NETWORK_LABEL_3G;
            case NETWORK_TYPE_LTE://4G
                return NETWORK_LABEL_4G;
            case NETWORK_TYPE_WIFI:
                return NETWORK_LABEL_WIFI;
            case NETWORK_TYPE_UNKNOWN:
                return NETWORK_LABEL_UNKNOWN;
            default:
                // Codes not listed keep their number in the label, so a code of 20 gives
                // "UNKNOWN_20".
                return NETWORK_LABEL_UNKNOWN + "_" + networkType;
        }
    }

    public static String getScreenResolution(Context context) {
        if (context == null) return "";
        DisplayMetrics display = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return "";
        windowManager.getDefaultDisplay().getMetrics(display);
        // Formats the size as width*height in pixels, e.g. "1080*2340".
        return display.widthPixels + "*" + display.heightPixels;
    }

    public static String getWifiBssid(Context context) {
        String val = "";

        try {
            val = checkPermissions(context, android.Manifest.permission.ACCESS_WIFI_STATE) ?
                    ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                            .getConnectionInfo().getBSSID() : "";
            return Commons.stringNotNull(val);
        } catch (Exception ignored) {
        }
        return val;
    }

    public static String getSimOperatorName2(Context context) {
        String val = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            val = telephonyManager.getSimOperatorName();
            return Commons.stringNotNull(val);
        } catch (Exception ignored) {
        }
        return val;
    }

    public static String getDeviceType(Context context) {
        int phoneType;
        try {
            phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
        } catch (Exception e) {
            return "";
        }
        // PHONE_TYPE_NONE is labelled "PAD" and every other phone type "Mobile"; a failed lookup
        // gives "".
        return phoneType == TelephonyManager.PHONE_TYPE_NONE ? "PAD" : "Mobile";
    }

    /*
     * Determine whether device is rooted
     */
    public static boolean isRooted(Context context) {
        // Looks for an su binary in each of these directories and returns true on the first one
        // that exists.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String path : paths) {
            try {
                // Any exception, such as a SecurityException, ends the scan and the device is
                // reported as not rooted.
                if ((new File(path + "su")).exists()) {
                    return true;
                }
            } catch (Exception e) {
                // stop checking on the first failure
                break;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        try {
            if (checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // The active network's type name must equal "WIFI" exactly; without
                // ACCESS_NETWORK_STATE the result is false.
                isWifiConnected = activeInfo != null && activeInfo.getTypeName().equals("WIFI");
            }
        } catch (Exception e) {
            // ignore
        }
        return isWifiConnected;
    }

    @SuppressWarnings("ALL")
    public static String getCurrentNetworkType(Context context) {
        String type = "";
        if (null != context) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Type 0 is ConnectivityManager.TYPE_MOBILE, so only the cellular subtype is labelled;
            // the result is "" when that network is absent or unavailable.
            NetworkInfo networkInfo = connectivity.getNetworkInfo(0);

            if (networkInfo != null && networkInfo.isAvailable()) {
                type = getNetworkTypeName(networkInfo.getSubtype());
            }
        }
        return type;
    }

    public synchronized static boolean isNetworkAvailable(Context context) {
        // Without ACCESS_NETWORK_STATE the method assumes a network and returns true; with it, the
        // active network must exist, be available and be connected.
        if (checkPermissions(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return !(null == info || !info.isAvailable() || !info.isConnected());
        } else {
            return true;
        }
    }

    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation(Context context) {
        // 取最近的GPS定位
        Location result = null;
        try {
            if (checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // This local LocationManager is used instead of the static locationManager field,
                // which this method leaves unchanged.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                List<String> list = locationManager.getProviders(true);
                Location lastKnown = null;
                // getProviders(true) lists only enabled providers; GPS is preferred over the
                // network provider, and with neither enabled the method returns null.
                if (list.contains(LocationManager.GPS_PROVIDER)) {
                    lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                    lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } else {
                    return null;
                }
                if (lastKnown != null) {
                    result = lastKnown;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
}

/*
 * Reports connectivity and builds a persistent device identifier. The connectivity methods all go
 * through getActiveNetworkInfo2 and map its result to numeric codes, type names or booleans.
 * getDeviceId2 and getImei follow the same pattern in the default preferences. An encrypted value
 * is read first, and a plain legacy value is migrated into encrypted form. Only then is the value
 * computed from the system and stored encrypted. getDeviceId2 combines getImei, getWifiMac,
 * getAndroidId and getLocalId, and debug builds insist that it runs after the permission flow.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.service.callback.Dispatcher;
import com.netease.is.deviceid.NEDeviceID;

import java.net.URLEncoder;

public class NetworkUtils{

    /**
     * A blank or null id becomes the text "null", so the combined id string always has this field.
     */
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils2.isBlank(androidId)) {
            return "null";
        }
        return androidId;
    }

    /**
     * synchronized so that two first calls cannot both compute and store an id. Lookup order:
     * first the decrypted encrypt_deviceId; otherwise a plain deviceId, which is stored encrypted
     * and returned; otherwise a new id. The new id is four fields joined by tabs, Base64-encoded
     * without line breaks, then URL-encoded, so characters such as +, / and = become percent
     * escapes. This encoded form is what gets stored and returned, and deviceId stays empty only
     * if it is blank.
     */
    public static synchronized String getDeviceId2() {
        // Debug builds throw SecurityException while PermissionUtils still reports a permission
        // request as needed; release builds carry on.
        if (AppUtils.isDebuggable() && PermissionUtils.isPermissionRequestNeeded())
            throw new SecurityException("请不要在启动页权限获取流程前调用本方法！");
        Context context = AppContext.get();
        String deviceId = "";
        String encrypt = PreferenceUtils.getDefaultPreferences().getString("encrypt_deviceId", "");
        if (StringUtils2.isNotBlank(encrypt)) {
            deviceId = EncryptUtils.decrypt(encrypt);
        } else {
            deviceId = PreferenceUtils.getDefaultPreferences().getString("deviceId", "");
            if (StringUtils2.isNotBlank(deviceId)) {
                PreferenceUtils.getDefaultPreferences().edit().putString("encrypt_deviceId",
                        EncryptUtils.encrypt(deviceId)).apply();
            } else {
                String encoded = Base64.encodeToString((getImei(context) + "\t" + getWifiMac(context)
                        + "\t" + getAndroidId(context) + "\t" + getLocalId(context)).getBytes(), Base64.NO_WRAP);
                encoded = URLEncoder.encode(encoded);
                if (StringUtils2.isNotBlank(encoded)) {
                    PreferenceUtils.getDefaultPreferences().edit().putString("encrypt_deviceId",
                            EncryptUtils.encrypt(encoded)).apply();
                    deviceId = encoded;
                }
            }
        }
        return deviceId;
    }

    /**
     * Limits the trimmed local id to at most 20 characters. A blank id becomes "null". An id over
     * 24 characters gives the 16 characters at indexes 8 to 23. An id of 21 to 24 characters gives
     * its first 20, and shorter ids pass unchanged. Example: a 32-character id yields its
     * characters 8 through 23.
     */
    private static String getLocalId(Context context) {
        String localId = NEDeviceID.getLocalID(context);
        if (StringUtils2.isBlank(localId)) {
            localId = "null";
        }
        localId = localId.trim();
        if (localId.length() > 24) {
            return localId.substring(8, 24);
        } else if (localId.length() > 20) {
            return localId.substring(0, 20);
        }
        return localId;
    }


    /**
     * Returns null when the lookup fails. A NullPointerException is only printed. Other exceptions
     * are rethrown in debug builds and reported through CrashUtils in release builds.
     */
    public static NetworkInfo getActiveNetworkInfo2() {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connMgr.getActiveNetworkInfo();
        } catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e) {
            if (AppUtils.isDebuggable()) {
                e.printStackTrace();
                throw e;
            } else {
                CrashUtils.report(e);
            }
        }
        return networkInfo;

    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo2();
        return toNetworkType(info);
    }

    /**
     * Codes: 0 means no network or not connected, 1 mobile, 2 wifi, 3 bluetooth and 4 any other
     * connected type. isConnectedType treats 1 to 4 as connected.
     */
    public static int toNetworkType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 1;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return 3;
            default:
                return 4;
        }
    }

    public static String getNetworkTypeName() {
        NetworkInfo info = getActiveNetworkInfo2();
        return toNetworkTypeName(info);
    }

    /**
     * Returns "null" when there is no info, when it is unavailable, or when its state is neither
     * CONNECTED nor CONNECTING, so a network that is still connecting gets a name. Every non-wifi
     * type, not only mobile, goes through the subtype switch.
     */
    public static String toNetworkTypeName(NetworkInfo info) {
        if (info == null) {
            return "null";
        }
        NetworkInfo.State state = info.getState();
        if (!info.isAvailable() || (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING)) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        int subType=info.getSubtype();
        switch (subType){
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                 return "2g";

        }
        // Subtypes that the switch does not list fall back to the subtype name. TD-SCDMA, WCDMA or
        // CDMA2000 in any case give "3g", and anything else gives "2g". Example: an unlisted
        // subtype named "wcdma" gives "3g".
        String subtypeName = info.getSubtypeName();
        if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) {
            return "3g";
        } else {
            return "2g";
        }
    }

    /**
     * Same order as getDeviceId2: first the decrypted encrypt_imei, then a plain imei migrated to
     * encrypted form, then the system value. Without the phone-state permission it returns "null".
     * On a SecurityException it logs an event through the statistic dispatcher, when one is
     * registered, and returns the empty string. A value read from the system is stored only when
     * it is not blank, but it is returned either way.
     */
    public static String getImei(Context context) {
        String encrypt = PreferenceUtils.getDefaultPreferences().getString("encrypt_imei", "");
        if (StringUtils2.isNotBlank(encrypt)) {
            return EncryptUtils.decrypt(encrypt);
        }
        String imei = PreferenceUtils.getDefaultPreferences().getString("imei", "");
        if (StringUtils2.isNotBlank(imei)) {
            PreferenceUtils.getDefaultPreferences().edit().putString("encrypt_imei", EncryptUtils.encrypt(imei)).apply();
            return imei;
        }
        if (!PermissionUtils.hasPhoneStatePermission(context)) {
            return "null";
        }
        // Looked up before the try so the catch block can use it.
        Dispatcher dispatcher = ServiceLocator2.getServiceByName("statistic", Dispatcher.class);
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
            if (StringUtils2.isNotBlank(imei)) {
                PreferenceUtils.getDefaultPreferences().edit().putString("encrypt_imei",
                        EncryptUtils.encrypt(imei)).apply();
            }
            return imei;
        } catch (SecurityException e) {
            if (dispatcher != null) {
                dispatcher.dispatch("sysdebug", "mspm", "runtimepermission", "target", "securityexception",
                        "page", e.toString());
            }
            e.printStackTrace();
        }
        return "";
    }

    private static SharedPreferences getLoadingPreferences() {
        return PreferenceUtils.getPreferences("sp_loading_permission", true);
    }

    public static String getWifiMac(Context context) {
        // A blank value from NEDeviceID is replaced by the fixed text below, so the combined id
        // never has an empty field here.
        String wifiMac = NEDeviceID.getWifi(context);
        if (StringUtils2.isBlank(wifiMac)) {
            wifiMac = "02:00:00:00:00:00";
        }
        return wifiMac;
    }

    /**
     * True only for a connected network of TYPE_MOBILE; a null info gives false.
     */
    public static boolean isMobile(){
        NetworkInfo info = getActiveNetworkInfo2();
        //noinspection SimplifiableIfStatement
        if(info == null){
            return false;
        }
        return info.isConnected()&&info.getType()==ConnectivityManager.TYPE_MOBILE;

    }

    public static boolean isNetworkConnected(){
        // Gives the same answer as isConnected, but reached through the numeric code, where 0
        // means not connected.
        int type=getNetworkType();
        return isConnectedType(type);
    }

    public static boolean isConnected(){
        final NetworkInfo info = getActiveNetworkInfo2();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(){
        NetworkInfo info=getActiveNetworkInfo2();
        //noinspection SimplifiableIfStatement
        if(info==null)return false;
        return info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void markLoadingPermissionRequested() {
        // commit writes synchronously, so the flag is stored before this returns.
        getLoadingPreferences().edit().putBoolean("has_request_loading_permission", true).commit();
    }

    public static boolean isConnectedType(int type) {
        return type == 2 || type == 1 || type == 3 || type == 4;
    }
}

/*
 * Builds and holds an identifier string for the current network. refreshNetworkId reads the active
 * connection and combines either the Wi-Fi SSID or the SIM operator plus a mobile subtype suffix
 * into networkId, which getNetworkId returns. When the SSID cannot be read yet, a delayed retry on
 * the main thread overwrites the identifier later. The SIM and SSID lookups return null for a null
 * context instead of throwing.
 */
package com.netease.nimlib.push.net.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nimlib.util.NetworkUtil;

import java.util.Random;

public class NetworkInfoUtil {

    private static final Random random = new Random();

    /**
     * Volatile because it is written by the thread running a refresh and by the main-thread retry,
     * and read from others.
     */
    private static volatile String networkId = "";

    /**
     * 获取运营商
     */
    public static String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        // Falls back to an empty string, not null, when there is no telephony service or no
        // operator code.
        String sim = "";
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return sim;
        }
        sim = telManager.getSimOperator();
        if (TextUtils.isEmpty(sim)) {
            sim = "";
        }
        return sim;
    }

    /**
     * 获取wifi名
     */
    static String getWifiSsid(Context context) {
        return queryWifiSsid(context);
    }

    private static String queryWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        // Taken from the application context; an exception from getConnectionInfo is swallowed and
        // yields null, the same as a missing manager.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (manager != null) {
            try {
                info = manager.getConnectionInfo();
            } catch (Exception e) {
                // ignore
            }
        }
        return info != null ? info.getSSID() : null;
    }

    /**
     * 获取网络标识
     */
    public static String getNetworkId() {
        return networkId;
    }

    public static void refreshNetworkId(final Context context) {
        // A fresh random value comes first, so the identifier almost surely differs from any
        // earlier one while the new mark is computed.
        networkId = String.valueOf(random.nextInt());

        String mark = "";
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo(context);
        // Only an available, connected Wi-Fi or mobile network contributes a mark; anything else
        // leaves the initial mark.
        if (info != null && info.isAvailable() && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                String ssid = NetworkInfoUtil.queryWifiSsid(context);

                if (!TextUtils.isEmpty(ssid)) {
                    // E.g. an SSID of home gives "wifi_home".
                    mark = "wifi_" + ssid;
                } else {
                    // SSID may not be available yet, retry shortly on the main thread
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String ssid = getWifiSsid(context);

                            if (ssid != null) {
                                networkId = "wifi_" + ssid;
                            } else {
                                networkId = "wifi_unknown";
                            }
                        }
                    }, 500);
                    // Used until the retry 500 ms later replaces networkId with the SSID read
                    // then, or with this same marker if that SSID is null; the retry runs after
                    // the assignment below, so its value replaces this one.
                    mark = "wifi_unknown";
                }

            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String operator = getSimOperator(context);
                // E.g. operator code 12345 gives "mobile_12345" before the suffix; without an
                // operator the generic mobile marker is used.
                if (!TextUtils.isEmpty(operator)) {
                    mark = "mobile_" + operator;
                } else {
                    mark = "mobile_cellphone";
                }

                mark += getSubtypeSuffix(info);
            }
        }
        // Replaces the random placeholder; with no connection or another network type this is the
        // initial mark.
        networkId = mark;
    }

    /**
     * 获取网络识别码是否为空
     *
     * @return boolean
     */
    public static boolean isNetworkIdEmpty() {
        return networkId.contains("") || TextUtils.equals(networkId, "");
    }

    /**
     * Maps the connection's telephony subtype to the suffix appended to the mobile mark; unlisted
     * subtypes keep the initial suffix, and a null info returns at once.
     */
    private static String getSubtypeSuffix(NetworkInfo info) {
        if (info == null) {
            return "";
        }
        String subtypeStr = "";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                subtypeStr = "";
                break;

            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                subtypeStr = "";
                break;

            default:
                break;
        }
        return subtypeStr;
    }
}

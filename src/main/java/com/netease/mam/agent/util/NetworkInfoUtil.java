/*
 * Tracks the current network for the agent in static fields: a numeric network type, the Wi-Fi
 * connection info and an SSID key built from it, the SIM operator, and a description of
 * unrecognized networks. updateNetworkType refreshes all of these from the connectivity, Wi-Fi and
 * telephony services, and resolveNetworkType triggers that refresh lazily. Getters such as getSsid
 * and getUnknownNetwork only read the last stored values. Several getters return the text "null"
 * instead of null when the data is missing or the read throws.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkInfoUtil {

    /**
     * -1 marks a type that was never computed and makes resolveNetworkType run an update.
     */
    private static int networkType = -1;
    /**
     * Set by updateWifiInfo to the BSSID followed by the SSID, and cleared on every network
     * update.
     */
    private static String ssid;
    private static WifiInfo wifiInfo;
    private static String operator;
    private static String unknownNetwork;

    /**
     * 获取网络类型
     *
     * @return 网络类型 0-无网络 1-未知 2-2G 3-3G 4-4G 5-WIFI 7-5G
     */
    public static int getNetworkType() {
        // MamAgent.get() must be non-null here, because its context is read before
        // resolveNetworkType checks whether an agent exists.
        Context context = MamAgent.get().getAgentContext();
        return resolveNetworkType(context);
    }

    public static String getSsid() {
        try {
            // Returns the combined BSSID and SSID key from the last update, not a live read; it is
            // the text "null" when the last update was not on Wi-Fi or had no connection info.
            return getCachedSsid();
        } catch (Exception e) {
            LogUtil.logError("getSsid error : " + e.toString());
            return "null";
        }
    }

    private static String getCachedSsid() {
        if (ssid == null) {
            // Storing the text "null" keeps the field non-null until the next update clears it,
            // and gives every non-Wi-Fi state one shared key in DnsServerResolver's per-SSID
            // cache.
            ssid = "null";
        }
        return ssid;
    }

    public static String getWifiSsidSafe() {
        try {
            // Unlike getSsid, this returns only the SSID from the stored WifiInfo, or an empty
            // string when none is stored.
            return getWifiSsid();
        } catch (Exception e) {
            LogUtil.logError("getWifiSsid error : " + e.toString());
            return "null";
        }
    }

    private static String getBssid() {
        // Reads from the WifiInfo kept by the last Wi-Fi update and is empty when the network was
        // not Wi-Fi.
        if (NetworkInfoUtil.wifiInfo != null) {
            return NetworkInfoUtil.wifiInfo.getBSSID();
        }
        return "";
    }

    public static String getWifiBssidSafe() {
        try {
            return getBssid();
        } catch (Exception e) {
            LogUtil.logError("getWifiBssidWithSafe error : " + e.toString());
            return "null";
        }
    }

    public static boolean isVpnConnected() {
        boolean connected = false;
        try {
            Enumeration nis;
            NetworkInterface vpnIntf = null;
            nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                // Only the first interface whose name contains tun0 or ppp0 is examined, and it
                // counts as a connected VPN only if it has a non-loopback address; any exception
                // leaves the result false.
                if (ni.getName().contains("tun0") || ni.getName().contains("ppp0")) {
                    vpnIntf = ni;
                    break;
                }
            }
            if (vpnIntf != null) {
                Enumeration<InetAddress> enumIpAddr = vpnIntf.getInetAddresses();
                while (enumIpAddr != null && enumIpAddr.hasMoreElements()) {
                    InetAddress addr = enumIpAddr.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        connected = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return connected;
    }

    public static String getOperator() {
        // A null operator triggers a fresh telephony read, while an empty string is returned as it
        // is without a reread.
        if (operator == null) {
            updateOperator(MamAgent.get().getAgentContext());
        }
        return operator;
    }

    public static String getUnknownNetwork() {
        // Set only when the last update found an unlisted mobile subtype or a type other than
        // mobile or Wi-Fi; it is null otherwise.
        return unknownNetwork;
    }

    private static String getWifiSsid() {
        if (NetworkInfoUtil.wifiInfo != null) {
            return NetworkInfoUtil.wifiInfo.getSSID();
        }
        return "";
    }

    /**
     * Synchronized so concurrent refreshes do not interleave; the Wi-Fi and unknown-network fields
     * are cleared first so values from the previous network never survive a switch.
     */
    public synchronized static void updateNetworkType(Context context) {
        try {
            unknownNetwork = null;
            ssid = null;
            wifiInfo = null;
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch (networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                //2G
                                networkType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                //3G
                                networkType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                //4G
                                networkType = 4;
                                break;
                            case 17://TelephonyManager.NETWORK_TYPE_TD_SCDMA
                                //3G
                                networkType = 3;
                                break;
                            case 20://TelephonyManager.NETWORK_TYPE_NR
                                //5G
                                networkType = 7;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            default:
                                // Unlisted mobile subtypes are recorded as
                                // "type|subtype;typeName|subtypeName" for getUnknownNetwork, and
                                // the type becomes 1.
                                unknownNetwork = networkInfo.getType() + "|"
                                        + networkInfo.getSubtype() + ";"
                                        + networkInfo.getTypeName() + "|"
                                        + networkInfo.getSubtypeName();
                                networkType = 1;
                                break;
                        }
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = 5;
                        // Wi-Fi details are refreshed only when the network is Wi-Fi; ssid and
                        // wifiInfo are cleared at the start of every update.
                        updateWifiInfo(context);
                    } else {
                        // Other connection types, such as Ethernet, are described as
                        // "type;typeName", for example "9;ETHERNET", and counted as type 1.
                        unknownNetwork = networkInfo.getType() + ";"
                                + networkInfo.getTypeName();
                        networkType = 1;
                    }
                } else {
                    // No active network, or no connectivity service, means type 0.
                    networkType = 0;
                }
            } else {
                networkType = 0;
            }
        } catch (Exception e) {
            // Any failure while reading the connection also reports type 0.
            networkType = 0;
            LogUtil.logDebug("getNetworkType error: " + e.getMessage());
        }
        // The operator is refreshed on every update whatever the network type, outside the try
        // block, so only its own error handling applies.
        updateOperator(context);
    }

    public static int resolveNetworkType(Context context) {
        // A refresh is forced when the type was never computed, when no agent exists, or when the
        // agent's monitor reports isRegisterFailed(); otherwise the cached type is returned
        // without querying the system.
        if (networkType == -1 || MamAgent.get() == null || MamAgent.get().getMonitor().isRegisterFailed()) {
            updateNetworkType(context);
        }
        // Ensures callers never receive -1.
        if (networkType == -1) {
            networkType = 0;
        }
        return networkType;
    }


    private static void updateWifiInfo(Context context) {
        ssid = null;
        wifiInfo = null;
        WifiManager myWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        try {
            wifiInfo = myWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // The key joins BSSID and SSID, so two access points sharing one SSID give
                // different keys; a missing Wi-Fi service throws inside the try block and leaves
                // both fields null.
                ssid = wifiInfo.getBSSID() + wifiInfo.getSSID();
            }
        } catch (Exception e) {
            LogUtil.logDebug(e.toString());
        }
    }

    private static void updateOperator(Context context) {
        // Reset first, so a missing telephony service leaves null, which getOperator retries,
        // while an exception leaves "", which it does not.
        operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operator = tm.getSimOperator();
                // A non-empty code becomes "code|name", for example "12345|Carrier"; an empty code
                // is kept as an empty string.
                if (!TextUtils.isEmpty(operator)) {
                    operator = tm.getSimOperator() + "|"
                            + tm.getSimOperatorName();
                }
            }
        } catch (Exception e) {
            operator = "";
        }
    }

}

/*
 * Holds the process-wide data-package state. On class load it decrypts the stored unicom and
 * telecom proxy settings into the static proxy config classes, restores the saved package info and
 * creates a main-thread handler. Queries such as isActive, getOperatorType, isFreeFlow and
 * isTelecom then read the single packageInfo while holding its lock. Stored values come from the
 * "operator_free2" preferences, and every encrypted value is a hex string decrypted with the same
 * AES key. Parse failures are printed and leave earlier values in place.
 */
package com.netease.cloudmusic.network.datapackage;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.utils.PreferenceUtils;

import com.netease.cloudmusic.abtest2.IABTestManager;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.utils.AesUtils;
import com.netease.cloudmusic.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataPackageManager {
    /**
     * Starts as spType -1, status 0 (inactive) until loadPackageInfo overwrites it. It is also the
     * lock for package-info reads and writes, and it is declared before the static block so that
     * it exists when that block runs.
     */
    private static final DataPackageInfo packageInfo = new DataPackageInfo(-1, 0);
    private static final String[] excludedHosts = {
            "api.weibo.com",
            "api.douban.com",
            "www.douban.com",
            "api.weixin.qq.com",
            "chatlbs.netease.im",
            "tanx.com",
            "admaster.com.cn",
            "miaozhen.com",
            "doubleclick.net",
            "amap.com",
            "xiaomi.net",
            "mi-idc.com",
            "mmstat.com",
            "giccoo.com",
            "alicdn.com",
            "127.0.0.1",
            "localhost",
    };

    /**
     * Read once when the class is initialized, so a later change of the A/B group takes effect
     * only in a new process.
     */
    public static boolean use5GProxy = checkUse5GProxy();

    private static final ArrayList<?> sPendingFreeConfigs = new ArrayList<>();

    public static Handler handler;
    /**
     * Read each time a message is delivered, so it can be swapped or cleared at any time; messages
     * handled while it is null are dropped.
     */
    public static MessageListener listener;

    static {
        // Unicom (1) is parsed before telecom (0); the 5G proxy setting is passed to both calls
        // but only used for type 1.
        final int[] types = {1, 0};
        for (int type : types) {
            String proxy = getProxy(type);
            if (!TextUtils.isEmpty(proxy)) {
                parseProxyConfig(type, proxy, getUnicom5GProxy());
            }
        }
        final String unicomAuth = getUnicomAuth();
        if (!TextUtils.isEmpty(unicomAuth)) {
            applyUnicomAuth(unicomAuth);
        }
        // A missing or malformed stored entry leaves packageInfo at its inactive defaults.
        loadPackageInfo();

        // Bound to the main looper, so handleMessage and the listener callback run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MessageListener listener = DataPackageManager.listener;
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }
        };
    }

    public static String getUnicom5GProxy() {
        return getOperatorPrefs().getString("unicom_5G_proxy", "");
    }


    public static String getUnicomAuth() {
        return getOperatorPrefs().getString("unicom_auth", "");
    }


    /**
     * Returns -1 unless the device is on mobile data and the package is active. Example: on mobile
     * with status 11 and spType 0 this gives 0, so isTelecom and isFreeFlow are true; on a
     * non-mobile network it gives -1.
     */
    public static int getOperatorType() {
        if (NetworkUtils.isMobile()) {
            synchronized (packageInfo) {
                return getSpTypeOrDefault();
            }
        }
        return -1;
    }

    /**
     * Unlike getOperatorType, this ignores the network kind; -1 means the package is inactive.
     */
    public static int getSpTypeOrDefault() {
        synchronized (packageInfo) {
            if (isActive()) {
                return packageInfo.getSpType();
            }
        }
        return -1;
    }

    /**
     * Only types 1 and 0 have stored entries; any other type gets an empty string, which the
     * static block treats as no config.
     */
    public static String getProxy(int type) {
        if (type == 1) {
            return getOperatorPrefs().getString("unicom_proxy", "");
        } else if (type == 0) {
            return getOperatorPrefs().getString("telecom_proxy", "");
        }
        return "";
    }

    private static SharedPreferences getOperatorPrefs() {
        return PreferenceUtils.getPreferences("operator_free2");
    }


    /**
     * An unset value of -1 means no override; any other value makes DataPackageInfo report status
     * 12 and this value as spType in debuggable builds.
     */
    public static int getTestDataPackageType() {
        return getOperatorPrefs().getInt("test_data_package_type", -1);
    }

    /**
     * Status 12 can also come from the debug override in DataPackageInfo.getStatus, so a test type
     * makes this true whatever the stored status is.
     */
    public static boolean isActive() {
        boolean active;
        synchronized (packageInfo) {
            final int status = packageInfo.getStatus();
            active = (status == 2 || status == 11 || status == 12);
        }
        return active;
    }

    /**
     * True for operator types 0 through 4; -1 (not mobile or inactive) and any other value give
     * false.
     */
    public static boolean isFreeFlow() {
        final int operatorType = getOperatorType();
        return operatorType == 1
                || operatorType == 0
                || operatorType == 3
                || operatorType == 4
                || operatorType == 2;
    }

    public static boolean isTelecom() {
        return getOperatorType() == 0;
    }

    /**
     * Reads the JSON saved under the preference key "1".
     */
    private static void loadPackageInfo() {
        final String infoJson = getOperatorPrefs().getString("1", "");
        if (!TextUtils.isEmpty(infoJson)) {
            try {
                JSONObject infoObj = new JSONObject(infoJson);
                synchronized (packageInfo) {
                    // A missing or null spType falls back to 1. Status and expireTime are
                    // required: if either is missing, the JSONException is caught, and the fields
                    // already set before it (spType, and status if present) keep their new values.
                    packageInfo.setSpType(!infoObj.isNull("spType") ? infoObj.getInt("spType") : 1);
                    packageInfo.setStatus(infoObj.getInt("status"));
                    packageInfo.setExpireTime(infoObj.getLong("expireTime"));
                    packageInfo.setCellphone(!infoObj.isNull("cellphone") ? infoObj.getString("cellphone") : null);
                    packageInfo.setPackageName(!infoObj.isNull("packageName") ? infoObj.getString("packageName") : null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the unicom address only when decryption succeeds; a null result keeps the value
     * from UnicomProxyConfig's initializer or from an earlier call.
     */
    public static void applyUnicomAuth(@NonNull String auth) {
        byte[] decrypted = AesUtils.decrypt(AesUtils.hexToBytes(auth), "bc37ad5a37fdef1a");
        if (decrypted != null) {
            UnicomProxyConfig.unicomAddress = new String(decrypted);
        }
    }

    /**
     * Decrypts config and fills the matching static proxy class: type 1 expects a "net" array and
     * type 0 a "net" object, while other types are decrypted but ignored. Any exception inside,
     * such as a bad port or a missing key, is printed and stops the update partway.
     */
    public static void parseProxyConfig(int type, String config, String unicom5GProxy) {
        if (!TextUtils.isEmpty(config)) {
            byte[] decrypted = AesUtils.decrypt(AesUtils.hexToBytes(config), "bc37ad5a37fdef1a");
            if (decrypted != null) {
                try {
                    JSONObject data = new JSONObject(new String(decrypted));
                    if (type == 1) {
                        // The 5G endpoint is set before the "net" array is read, so it is kept
                        // even when the rest of the config fails.
                        if (!TextUtils.isEmpty(unicom5GProxy)) {
                            byte[] decryptedProxy = AesUtils.decrypt(AesUtils.hexToBytes(unicom5GProxy), "bc37ad5a37fdef1a");
                            // Expects host:port. For example, a decrypted "h:8089" sets host h and
                            // port 8089, while text without a colon gives one element and is
                            // skipped.
                            String[] split = decryptedProxy != null ? new String(decryptedProxy).split(":") : new String[0];
                            if (split.length > 1) {
                                UnicomProxyEndpoint.unicomProxyHost = split[0];
                                UnicomProxyEndpoint.unicomProxyPort = Integer.parseInt(split[1]);
                            }
                        }

                        // Each entry needs "http" and "tcp" strings of the form host:port. A value
                        // without a colon throws on index 1 and aborts before any static field
                        // below is changed.
                        JSONArray jArray = data.getJSONArray("net");
                        int size = jArray.length();
                        String[] httpHosts = new String[size];
                        int[] httpPorts = new int[size];
                        String[] tcpHosts = new String[size];
                        int[] tcpPorts = new int[size];
                        for (int i = 0; i < size; i++) {
                            JSONObject object = jArray.getJSONObject(i);
                            final String[] http = object.getString("http").split(":");
                            httpHosts[i] = http[0];
                            httpPorts[i] = Integer.parseInt(http[1]);
                            final String[] tcp = object.getString("tcp").split(":");
                            tcpHosts[i] = tcp[0];
                            tcpPorts[i] = Integer.parseInt(tcp[1]);
                        }

                        // The first entry becomes the default; an empty array throws here, leaving
                        // both the defaults and the list unchanged.
                        UnicomProxyConfig.UnicomDefaults.httpHost = httpHosts[0];
                        UnicomProxyConfig.UnicomDefaults.httpPort = httpPorts[0];
                        UnicomProxyConfig.UnicomDefaults.tcpHost = tcpHosts[0];
                        UnicomProxyConfig.UnicomDefaults.tcpPort = tcpPorts[0];

                        UnicomProxyConfig.UnicomProxyList.httpHosts = httpHosts;
                        UnicomProxyConfig.UnicomProxyList.httpPorts = httpPorts;
                        UnicomProxyConfig.UnicomProxyList.tcpHosts = tcpHosts;
                        UnicomProxyConfig.UnicomProxyList.tcpPorts = tcpPorts;
                        // extraPorts is reset to zeros sized to the new list, so the five arrays
                        // keep the same length.
                        UnicomProxyConfig.UnicomProxyList.extraPorts = new int[size];
                    } else if (type == 0) {
                        JSONObject object = data.getJSONObject("net");
                        // optString yields an empty string for a missing key, so http-2 and https
                        // are each applied only when present.
                        final String httpProxy2 = object.optString("http-2");
                        if (!TextUtils.isEmpty(httpProxy2)) {
                            final String[] httpProxyArray2 = httpProxy2.split(":");
                            TelecomProxyConfig.telecomHttpHost = httpProxyArray2[0];
                            TelecomProxyConfig.telecomHttpPort = Integer.parseInt(httpProxyArray2[1]);
                            ServiceLocator2.getService(IStatistic.class)
                                    .logDevBI("proxyAnalysis", "msg",
                                            "telecomProxy:" + TelecomProxyConfig.telecomHttpHost + ":" + TelecomProxyConfig.telecomHttpPort);
                        }
                        final String httpsProxy = object.optString("https");
                        if (!TextUtils.isEmpty(httpsProxy)) {
                            final String[] httpsProxyArray = httpsProxy.split(":");
                            TelecomProxyConfig.telecomHttpsHost = httpsProxyArray[0];
                            TelecomProxyConfig.telecomHttpsPort = Integer.parseInt(httpsProxyArray[1]);
                            ServiceLocator2.getService(IStatistic.class)
                                    .logDevBI("proxyAnalysis", "msg",
                                            "telecomProxy:" + TelecomProxyConfig.telecomHttpsHost + ":" + TelecomProxyConfig.telecomHttpsPort);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives false when no A/B service is registered.
     */
    private static boolean checkUse5GProxy() {
        IABTestManager abTestService = ServiceLocator2.getService(IABTestManager.class);
        return abTestService != null && abTestService.checkBelongGroupT("use5GProxy", false);
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}

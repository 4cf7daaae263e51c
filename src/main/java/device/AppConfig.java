/*
 * Collects device facts for the app: network class, device id, operator label and a one-shot
 * location fix. A single lazily created instance takes its Android context from PushConfig at
 * construction and caches the connectivity and telephony services on first use. If no context was
 * available then, those getters return null for the life of the process. The device id prefers the
 * IMEI and otherwise reads or creates a random numeric id in a file on external storage. The
 * public getters are synchronized, so concurrent callers run one at a time.
 */
package device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.PushConfig;
import app.util.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 应用配置.
 */
public class AppConfig {
    private File externalStorageDir;
    private String deviceIdFile;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private LocationManager locationManager;
    private Location lastLocation;
    private Context appContext;


    /**
     * The holder class is initialised only when this first runs. The instance is therefore created
     * lazily, and the JVM's class-init locking makes that creation happen once.
     */
    public static AppConfig getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 静态内部类实现单例（复杂点的可以做双重检验锁模式）
     */
    private static class SingletonHolder {
        public static final AppConfig instance = new AppConfig();
    }

    /**
     * Reads the context only here, so a null context at this point is never refreshed later.
     */
    private AppConfig() {
        this.appContext = PushConfig.getContext();

        this.externalStorageDir = Environment.getExternalStorageDirectory();
    }

    /**
     * Looked up on first use and cached; stays null while there is no context.
     */
    private ConnectivityManager getConnectivityManager() {
        if (appContext != null) {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        }
        return connectivityManager;
    }

    private TelephonyManager getTelephonyManager() {
        if(appContext != null){
            // The "phone" name passed below is the value of Context.TELEPHONY_SERVICE.
            if(telephonyManager == null){
                //noinspection WrongConstant
                telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
            }

        }

        return telephonyManager;
    }

    // Also reports true when the network type cannot be read
    private boolean isThirdGeneration() {
        boolean bRet = true;
        try {
            switch (getTelephonyManager().getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                // LTE counts as true here too, though getNetworkName reports it as 4G.
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;
                default:
                    bRet = false;
                    break;
            }
        } catch (Exception e) {

        }

        return bRet;
    }


    /**
     * Returns "unknown" without a connectivity service or for connected types other than Wi-Fi and
     * mobile. Returns "no" when there is no usable active network, and "WIFI" for Wi-Fi. For
     * mobile it returns a generation label based on the subtype.
     */
    public synchronized String getNetworkName() {
        if (getConnectivityManager() == null) {
            return "unknown";
        }
        // 获取网络连接管理的对象
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {

            // 判断WIFI是否可用
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else {// 判断GPRS是否可用
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 判断mobile网络的GPRS和Edge
                    switch (info.getSubtype()) {
                        // An unknown subtype falls back to the type name. A mobile link with no
                        // default proxy host is classed 3G or 2G by isThirdGeneration, one with a
                        // proxy is "wap", and any other type name gives null.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                            String typeName = info.getTypeName();
                            String netType = null;
                            if (typeName.equalsIgnoreCase("WIFI")) {
                                netType = "WIFI";
                            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                                netType = TextUtils.isEmpty(Proxy.getDefaultHost())
                                        ? (isThirdGeneration() ? "3G" : "2G") : "wap";
                            }
                            return netType;
                        }

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:{
                            return "3G";
                        }


                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";

                        // Unlisted subtypes are matched by name, so "WCDMA" becomes "3G". Any
                        // other name, including null, is returned as is.
                        default:
                            String subTypeName = info.getSubtypeName();
                            if (subTypeName != null && (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000"))) {
                                return "3G";
                            }

                            return subTypeName;
                    }

                }
            }
        } else {
            return "no";
        }

        return "unknown";
    }

    /**
     * Falls back to the stored or generated id in four cases: the IMEI is null, it starts with
     * four zeros, there is no telephony service, or reading it throws.
     */
    public synchronized String getDeviceId() {
        if(getTelephonyManager() != null){
            try {
                String imei = getTelephonyManager().getDeviceId();
                if (imei == null || imei.startsWith("0000") ) {
                    return loadOrCreateDeviceId();
                }

                return imei;
            } catch(Exception e) {

            }

        }

        return loadOrCreateDeviceId();
    }

    /**
     * The path is rebuilt on each call from the external storage directory. readDeviceIdFile
     * reports a missing file as the string "null", which is what triggers generation.
     */
    private String loadOrCreateDeviceId() {
        this.deviceIdFile = this.externalStorageDir + "/deviceId.txt";
        String deviceId = null;
        try {
            deviceId = readDeviceIdFile(this.deviceIdFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!"null".equals(deviceId)) {
            return deviceId;
        }

        int left = 0;
        int right = 9999;
        // Parts are joined without zero padding, so the length varies: parts 7, 1234, 56 and 890
        // give "7123456890".
        int part1 = randomInt(left, right);
        int part2 = randomInt(left, right);
        int part3 = randomInt(left, right);
        int part4 = randomInt(0, 999);

        deviceId = Integer.toString(part1) +
                Integer.toString(part2) +
                Integer.toString(part3) + Integer.toString(part4);
        try {
            // A failed write is only printed. This call still returns the new id, but the next
            // call finds no file and generates another.
            writeDeviceIdFile(this.deviceIdFile, deviceId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Returns the string "null" when there is no telephony service, the IMSI is empty, or reading
     * it throws. A known IMSI prefix maps to one of three operator labels, and any other prefix
     * leaves operator as Java null.
     */
    public synchronized String getOperatorName() {
        if(getTelephonyManager() != null) {
            String operator = null;
            try {
                String imsi = getTelephonyManager().getSubscriberId();
                if (imsi == null || imsi.equals("")) {
                    return "null";
                }

                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    operator = "中国移动";
                } else if (imsi.startsWith("46001")) {
                    operator = "中国联通";
                } else if (imsi.startsWith("46003") || imsi.startsWith("46011")) {
                    operator = "中国电信";
                }
            } catch (Exception e) {
                operator = "null";
                Logger2.error("NEDeviceInfo", "getOperators error");
            }

            return operator;
        }
        return "null";
    }

    /**
     * nextInt(maxValue) yields 0 to maxValue-1 and needs maxValue above zero. The modulo by the
     * range size and the added minimum then shift the value into range. Example: randomInt(0,
     * 9999) gives 0 to 9998, and randomInt(0, 999) gives 0 to 998.
     */
    public int randomInt(int minValue, int maxValue) {
        Random random = new Random();
        int rand = random.nextInt(maxValue);
        rand %= (maxValue - minValue + 1);
        rand += minValue;
        return rand;
    }

    /**
     * Joins eight unpadded parts of 0 to 9998 each, giving 8 to 32 digits. The result is not saved
     * anywhere.
     */
    public synchronized String generateRandomId() {
        int left = 0;
        int right = 9999;
        int part1 = randomInt(0, right);
        int part2 = randomInt(left, right);
        int part3 = randomInt(left, right);
        int part4 = randomInt(left, right);
        int part5 = randomInt(left, right);
        int part6 = randomInt(left, right);
        int part7 = randomInt(left, right);
        int part8 = randomInt(left, right);

        String deviceId = Integer.toString(part1) +
                Integer.toString(part2) +
                Integer.toString(part3) +
                Integer.toString(part4) +
                Integer.toString(part5) +
                Integer.toString(part6) +
                Integer.toString(part7) +
                Integer.toString(part8);
        return deviceId;
    }


    /**
     * Reads as many bytes as available() reports, in a single read, and decodes them as GB2312. A
     * missing file yields the sentinel string "null".
     */
    public String readDeviceIdFile(String filePath) throws IOException {
        String result = "null";
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "GB2312");
            in.close();
        }
        return result;
    }

    /**
     * Unregisters the listener once and clears both fields, so later calls return at the null
     * check. Any Throwable from removal is only logged.
     */
    public void releaseLocation() {
        Logger2.info("NEDeviceInfo","releaseLocation");
        try {
            if(locationManager == null || locationListener == null){
                return;
            }
            locationManager.removeUpdates(locationListener);
            locationListener = null;
            locationManager = null;
        } catch (Throwable e) {
            Logger2.info("NEDeviceInfo","mLocationManager removeUpdates,Throwable:" + e.getMessage());
        }
    }
    /**
     * Stores a non-null fix in lastLocation and then calls releaseLocation, so only one update is
     * handled per registration.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            Logger2.info("NEDeviceInfo","AndroidDeviceUtil onLocationChanged ");
            synchronized (this) {
                if (location != null) {
                    lastLocation = location;
                }
            }
            releaseLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger2.info("NEDeviceInfo","AndroidDeviceUtil onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger2.info("NEDeviceInfo","AndroidDeviceUtil onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger2.info("NEDeviceInfo","AndroidDeviceUtil onStatusChanged");
        }
    };

    /**
     * Creates or overwrites the file with the id's bytes in the platform default charset.
     */
    public void writeDeviceIdFile(String filePath, String userid) throws IOException {
        File file = new File(filePath);
        FileOutputStream out = new FileOutputStream(file);
        out.write(userid.getBytes());
        out.close();
    }

}

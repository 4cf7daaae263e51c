/*
 * Wraps the native "high-available" library, which is loaded when the class is first initialised.
 * The constructor starts the native environment from validated environment settings and registers
 * this object as the native callback. getAccid answers that callback by delegating to the user's
 * HighAvailableCallback. Next, fixSettings copies and normalises the LBS settings and nativeInit
 * receives them. The remaining public methods forward to native calls, passing AddressFamily
 * values as ordinals and handing freshly built HighAvailableAddress or MessageDelayStaticsInfo
 * objects to native methods.
 */
package com.netease.nim.highavailable;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class HighAvailable implements HighAvailableCallback {

    /**
     * Character limits that fixSettings applies to the main and backup LBS addresses, along with
     * the cap on how many backups are kept.
     */
    private static final int LBS_ADDR_LENGTH = 512;
    private static final int LBS_BACKUP_ADDR_COUNT = 5;
    private static final int LINK_IPV6_ADDR_LENGTH = 128;

    /**
     * Limits for defaultLink and each linkList entry, plus the cap on kept link entries.
     */
    private static final int LINK_ADDR_LENGTH = 128;
    private static final int LINK_ADDR_COUNT = 10;

    static {
        // Runs once at class initialisation. If the library cannot be loaded, the class cannot be
        // used.
        System.loadLibrary("high-available");
    }

    private static final String TAG = "HighAvailable";

    public enum AddressFamily {
        kUnknown,
        kIPV4,
        kIPV6;
        /**
         * Maps an ordinal back to a constant, and any value outside 0..2 becomes kUnknown: 2 gives
         * kIPV6, and 7 gives kUnknown. Ordinals also go to native code, so reordering the
         * constants changes the values sent.
         */
        public static AddressFamily getAddressFamily(int addressFamilyValue) {
            AddressFamily[] addressFamilies = AddressFamily.values();
            for (AddressFamily addressFamily : addressFamilies) {
                if (addressFamily.ordinal() == addressFamilyValue) {
                    return addressFamily;
                }
            }
            return kUnknown;
        }
    }

    /**
     * getAccid dereferences this without a check, so the callback given to the constructor must be
     * non-null.
     */
    private HighAvailableCallback nativeCallback;

    public static class HighAvailableEnvironmentSettings {

        /**
         * Intended values for enableHttpDns. The constructor stores whatever int it receives
         * without checking it against these.
         */
        public interface HttpDnsState {
            int DISABLE = -1;
            int UNDEFINE = 0;
            int ENABLE = 1;
        }

        private static final int BUSINESS_TYPE_LENGTH = 32;
        private static final int BUSINESS_TOKEN_LENGTH = 128;
        private static final int BUSINESS_PUBLIC_VERSION_LENGTH = 128;
        private static final int DATA_PATH_LENGTH = 1024;
        private static final int LOG_PATH_LENGTH = 1024;



        private final int enableHttpDns;
        private final String businessType;
        private final String businessToken;
        private final String businessPublicVersion;
        private final int internalVersion;
        private final int protocolVersion;
        private final int clientType;
        private final String appdataPath;
        private final String logPath;

        /**
         * businessType, businessPublicVersion and appdataPath are required and must stay within
         * their limits. businessToken turns null into "" and is otherwise capped at 128. logPath
         * may be null but is capped at 1024. Lengths count Java chars, and the int arguments are
         * not checked.
         */
        public HighAvailableEnvironmentSettings(int enableHttpDns, String businessType, String businessToken, String businessPublicVersion,
                                                int internalVersion, int protocolVersion, int clientType, String appdataPath, String logPath) {
            if (null == businessType || businessType.length() > BUSINESS_TYPE_LENGTH) {
                throw new IllegalArgumentException("businessType length invalid: "+businessType);
            }

            if (null == businessToken) {
                businessToken = "";
            }
            else if (businessToken.length() > BUSINESS_TOKEN_LENGTH) {
                throw new IllegalArgumentException("businessToken length invalid: "+businessToken);
            }

            if (null == businessPublicVersion || businessPublicVersion.length() > BUSINESS_PUBLIC_VERSION_LENGTH) {
                throw new IllegalArgumentException("businessPublicVersion length invalid: "+businessPublicVersion);
            }

            if (null == appdataPath || appdataPath.length() > DATA_PATH_LENGTH) {
                throw new IllegalArgumentException("appdataPath length invalid: "+appdataPath);
            }

            if (null != logPath && logPath.length() > LOG_PATH_LENGTH) {
                throw new IllegalArgumentException("logPath length invalid: "+logPath);
            }

            this.enableHttpDns = enableHttpDns;
            this.businessType = businessType;
            this.businessToken = businessToken;
            this.businessPublicVersion = businessPublicVersion;
            this.internalVersion = internalVersion;
            this.protocolVersion = protocolVersion;
            this.clientType = clientType;
            this.appdataPath = appdataPath;
            this.logPath = logPath;
        }
    }

    public static class HighAvailableLBSSettings {
        private boolean usingPrivate;

        private String lbsMain;

        private List<String> lbsBackup;

        private String defaultLink;

        private String defaultLinkIpv6;

        private List<String> linkList;

        private AddressFamily addressFamily;

        /**
         * Used only by fixSettings as a blank target. fixSettings overwrites every field it sets
         * here.
         */
        private HighAvailableLBSSettings() {
            this(false, "", "", AddressFamily.kIPV4);
        }

        /**
         * Gives no backups and no link list, and sets defaultLinkIpv6 to "". fixSettings needs
         * that non-null string because it calls length() on it.
         */
        public HighAvailableLBSSettings(final boolean usingPrivate, final String lbsMain, final String defaultLink,
                                        @NonNull final AddressFamily addressFamily) {
            this(usingPrivate, lbsMain, null, defaultLink, "", null, addressFamily);
        }

        public HighAvailableLBSSettings(final boolean usingPrivate, final String lbsMain, final List<String> lbsBackup,
                                        final String defaultLink, final String defaultLinkIpv6,
                                        final List<String> linkList, @NonNull final AddressFamily addressFamily) {
            this.usingPrivate = usingPrivate;
            this.lbsMain = lbsMain;
            this.lbsBackup = lbsBackup;
            this.defaultLink = defaultLink;
            this.defaultLinkIpv6 = defaultLinkIpv6;
            this.linkList = linkList;
            this.addressFamily = addressFamily;
        }
    }

    public static class HighAvailableAddress {

        private String ip;
        private int port;
        private int addressFamily;

        /**
         * The stored int is converted on each call, and values outside the enum's range read as
         * kUnknown.
         */
        public AddressFamily getAddressFamily() {
            return AddressFamily.getAddressFamily(addressFamily);
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        /**
         * Java code here assigns only addressFamily. ip and port have no setters.
         */
        public void setAddressFamily(int addressFamily) {
            this.addressFamily = addressFamily;
        }

        @Override
        public String toString() {
            return "HighAvailableAddress{" +
                    "ip='" + ip + '\'' +
                    ", port=" + port +
                    ", addressFamily=" + getAddressFamily() +
                    '}';
        }
    }

    public static class MessageDelayStaticsInfo {
        private boolean enable;
        private String host;
        private String api;
        private String desc;

        public String getApi() {
            return api;
        }

        public String getDesc() {
            return desc;
        }

        public String getHost() {
            return host;
        }

        public boolean isEnable() {
            return enable;
        }

        @Override
        public String toString() {
            return "MessageDelayStaticsInfo{" +
                    "enable=" + enable +
                    ", host='" + host + '\'' +
                    ", api='" + api + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    public HighAvailable(HighAvailableEnvironmentSettings environmentSettings, HighAvailableLBSSettings lbsSettings,
                         HighAvailableCallback highAvailableCallback) {
        init(environmentSettings, lbsSettings, highAvailableCallback);
    }

    /**
     * Returns a new settings object and leaves the input unchanged. lbsMain (non-empty, at most
     * 512 chars), defaultLink (non-empty, at most 128), defaultLinkIpv6 (non-null, at most 128)
     * and addressFamily (non-null) are required, and a violation throws IllegalArgumentException.
     * Backup and link lists are optional and filtered quietly.
     */
    private HighAvailableLBSSettings fixSettings(HighAvailableLBSSettings settings) {
        HighAvailableLBSSettings fixedSettings = new HighAvailableLBSSettings();
        fixedSettings.usingPrivate = settings.usingPrivate;

        if (TextUtils.isEmpty(settings.lbsMain)) {
            throw new IllegalArgumentException("lbsMain is empty");
        }

        if (settings.lbsMain.length() > LBS_ADDR_LENGTH) {
            throw new IllegalArgumentException(String.format("lbsMain %s is too long", settings.lbsMain));
        }
        fixedSettings.lbsMain = settings.lbsMain;

        // Invalid backup entries are dropped rather than rejected. For example, ["", "a", a
        // 600-char string, "b"] becomes ["a", "b"].
        fixedSettings.lbsBackup = new LinkedList<>();
        if (settings.lbsBackup != null) {
            for (String lbsBackup : settings.lbsBackup) {
                if (!TextUtils.isEmpty(lbsBackup) && lbsBackup.length() <= LBS_ADDR_LENGTH) {
                    fixedSettings.lbsBackup.add(lbsBackup);
                }
                // Checked after each add, so the loop stops as soon as the fifth valid backup is
                // kept and later entries are not examined.
                if (fixedSettings.lbsBackup.size() >= LBS_BACKUP_ADDR_COUNT) {
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(settings.defaultLink)) {
            throw new IllegalArgumentException("defaultLink is empty");
        }
        if (settings.defaultLink.length() > LINK_ADDR_LENGTH) {
            throw new IllegalArgumentException(String.format("defaultLink %s is too long", settings.defaultLink));
        }
        fixedSettings.defaultLink = settings.defaultLink;

        // A null defaultLinkIpv6 would throw NullPointerException here rather than
        // IllegalArgumentException. The empty string is accepted.
        if (settings.defaultLinkIpv6.length() > LINK_IPV6_ADDR_LENGTH) {
            throw new IllegalArgumentException(String.format("defaultLinkIpv6 %s is too long", settings.defaultLinkIpv6));
        }
        fixedSettings.defaultLinkIpv6 = settings.defaultLinkIpv6;

        fixedSettings.linkList = new LinkedList<>();
        if (settings.linkList != null) {
            for (String linkAddr : settings.linkList) {
                if (!TextUtils.isEmpty(linkAddr) && linkAddr.length() <= LINK_ADDR_LENGTH) {
                    fixedSettings.linkList.add(linkAddr);
                }
                // Keeps at most 10 valid links, in input order.
                if (fixedSettings.linkList.size() >= LINK_ADDR_COUNT) {
                    break;
                }
            }
        }
        if (settings.addressFamily == null) {
            throw new IllegalArgumentException("addressFamily is null");
        }
        fixedSettings.addressFamily = settings.addressFamily;

        return fixedSettings;
    }

    /**
     * The native environment is started and the callback registered before the LBS settings are
     * validated. If fixSettings then throws, those two steps have already happened.
     */
    private void init(HighAvailableEnvironmentSettings environmentSettings, HighAvailableLBSSettings lbsSettings,
                      HighAvailableCallback highAvailableCallback) {
        startHighAvailableEnvironment(environmentSettings);
        nativeCallback = highAvailableCallback;
        nativeRegisterCallback(this);

        final HighAvailableLBSSettings fixedLbsSettings = fixSettings(lbsSettings);

        // Lists become arrays because the native signature takes String[].
        String[] lbsBackupArray = new String[fixedLbsSettings.lbsBackup.size()];
        fixedLbsSettings.lbsBackup.toArray(lbsBackupArray);

        String[] linkArray = new String[fixedLbsSettings.linkList.size()];
        fixedLbsSettings.linkList.toArray(linkArray);

        // Only the ordinal of the address family crosses into native code.
        boolean result = nativeInit(fixedLbsSettings.usingPrivate, fixedLbsSettings.lbsMain, lbsBackupArray, fixedLbsSettings.defaultLink,
                fixedLbsSettings.defaultLinkIpv6, linkArray, fixedLbsSettings.addressFamily.ordinal());
        // The boolean is only logged, so the constructor completes even when nativeInit returns
        // false.
        LogUtils.i(TAG, String.format("init %s", result));
    }

    private void startHighAvailableEnvironment(HighAvailableEnvironmentSettings environmentSettings) {
        boolean result = nativeStartHighAvailableEnvironment(environmentSettings.enableHttpDns, environmentSettings.businessType,
                environmentSettings.businessToken, environmentSettings.businessPublicVersion,
                environmentSettings.internalVersion, environmentSettings.protocolVersion,
                environmentSettings.clientType, environmentSettings.appdataPath,
                environmentSettings.logPath);
        // As with nativeInit, this failure result is only logged and not reported to the caller.
        LogUtils.i(TAG, String.format("startHighAvailableEnvironment %s", result));
    }

    public void exit() {
        nativeExitHighAvailableEnvironment();
    }

    @Override
    public String getAccid() {
        return nativeCallback.getAccid();
    }

    /**
     * The address object is returned whether or not the native call reported success, and the
     * boolean is only logged.
     */
    public HighAvailableAddress getCurrentLinkAddress() {
        HighAvailableAddress highAvailableAddress = new HighAvailableAddress();
        boolean result = nativeGetCurrentLinkAddress(highAvailableAddress);
        LogUtils.i(TAG, String.format("getCurrentLinkAddress %s", result));
        return highAvailableAddress;
    }

    public String getLBSResponse() {
        return nativeGetLBSResponse();
    }

    /**
     * Calling ordinal() means a null addressFamily throws NullPointerException.
     */
    public HighAvailableAddress getLinkAddress(AddressFamily addressFamily) {
        HighAvailableAddress highAvailableAddress = new HighAvailableAddress();
        boolean result = nativeGetLinkAddress(addressFamily.ordinal(), highAvailableAddress);
        LogUtils.i(TAG, String.format("nativeGetLinkAddress %s", result));
        return highAvailableAddress;
    }

    public int getLinkCount() {
        return nativeGetLinkCount();
    }

    /**
     * A new object is handed to the native method and then logged through its toString.
     */
    public MessageDelayStaticsInfo getMessageDelayStaticsInfo() {
        MessageDelayStaticsInfo messageDelayStaticsInfo = new MessageDelayStaticsInfo();
        nativeGetMessageDelayStaticsInfo(messageDelayStaticsInfo);
        LogUtils.i(TAG, String.format("nativeGetMessageDelayStaticsInfo %s", messageDelayStaticsInfo));
        return messageDelayStaticsInfo;
    }

    public void onCurrentLinkConnectSucceed(String ip, int port) {
        nativeOnCurrentLinkConnectSucceed(ip, port);
    }

    public void releaseLBSService() {
        nativeReleaseLBSService();
    }

    /**
     * The family is passed as its ordinal, so null throws NullPointerException.
     */
    public void setNetworkChanged(AddressFamily addressFamily) {
        nativeSetNetworkChanged(addressFamily.ordinal());
    }

    /**
     * The family is passed as its ordinal here too.
     */
    public void update(AddressFamily addressFamily) {
        nativeUpdate(addressFamily.ordinal());
    }

    /**
     * Forwards to the business-token update without the 128-char check the settings constructor
     * applies.
     */
    public void updateAppKey(String appKey) {
        nativeUpdateBusinessToken(appKey);
    }

    private native void nativeExitHighAvailableEnvironment();

    private native boolean nativeGetCurrentLinkAddress(HighAvailableAddress highAvailableAddress);

    private native String nativeGetLBSResponse();

    private native boolean nativeGetLinkAddress(int addressFamilyValue, HighAvailableAddress highAvailableAddress);

    private native int nativeGetLinkCount();

    private native void nativeGetMessageDelayStaticsInfo(MessageDelayStaticsInfo messageDelayStaticsInfo);

    private native boolean nativeInit(boolean usingPrivate, String lbsMain, String[] lbsBackups, String defaultLink,
                                      String defaultLinkIpv6, String[] linkList, int addressFamilyOrdinal);

    private native void nativeOnCurrentLinkConnectSucceed(String ip, int port);

    /**
     * Receives this wrapper rather than the user callback, so native requests reach the user
     * through getAccid.
     */
    private native void nativeRegisterCallback(HighAvailableCallback highAvailableCallback);

    private native void nativeReleaseLBSService();

    private native void nativeSetNetworkChanged(int addressFamilyOrdinal);

    private native boolean nativeStartHighAvailableEnvironment(int enableHttpDns, String businessType,
                                                               String businessToken, String businessPublicVersion,
                                                               int internalVersion, int protocolVersion, int clientType,
                                                               String appdataPath, String logPath);
    private native void nativeUpdate(int addressFamilyOrdinal);

    private native void nativeUpdateBusinessToken(String businessToken);
}

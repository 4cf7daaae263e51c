/*
 * Per-product state of the login SDK. The key pair given at build time is fixed, while the values
 * from initialisation (id, key) and from login (token, user name, ssn, account type) change at
 * runtime under the instance lock. Static fields hold settings shared by all products: host, HTTPS
 * choice and the multiple-signature flag. Initialisation is tracked as a bit set so both ways can
 * be marked, and logging out clears only the login values.
 */
package com.netease.loginapi;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.vo.LoginOptions;

/**
 * 一个产品(product)的SDK配置: 密钥, 初始化得到的id/key, 以及当前登录的URS账号
 */
public class NEConfig implements Reserved {
    /** 打开SDK调试日志 */
    public static boolean SDK_DEBUG = false;

    /**
     * No default value: getHost returns null until setHost is called.
     */
    private static String sHost;
    private static boolean sUseHTTPS = true;
    /**
     * False by default; this class only reads it.
     */
    private static boolean sAllowMultipleSignatures = false;

    /** 初始化状态位: 1 旧版初始化, 2 新版初始化 */
    public static final int INIT_OLD = 1;
    /**
     * Distinct bits, so both can be or-ed into initState and tested separately.
     */
    public static final int INIT_NEW = 2;

    private final String product;
    private final String ursServerPublicKey;
    private final String ursClientPrivateKey;

    private String id;
    private String key;
    private String token;
    private String userName;
    private String ssn;
    private String flagPass;
    private LoginOptions.AccountType accountType;
    private String pUniqueID;
    private String pUniqueIDcf;
    private int initState;

    /**
     * Package-private, so configs come from NEConfigBuilder.build.
     */
    NEConfig(String product, String ursServerPublicKey, String ursClientPrivateKey) {
        this.product = product;
        this.ursServerPublicKey = ursServerPublicKey;
        this.ursClientPrivateKey = ursClientPrivateKey;
    }

    /**
     * URS服务器地址: 完整的 scheme://host[:port], 或只有主机名(按 {@link #isUseHTTPS()} 选择协议)
     */
    public static void setHost(String host) {
        sHost = host;
    }

    public static String getHost() {
        return sHost;
    }

    public static boolean isUseHTTPS() {
        return sUseHTTPS;
    }

    public static void setUseHTTPS(boolean useHTTPS) {
        sUseHTTPS = useHTTPS;
    }

    public static boolean isAllowMultipleSignatures() {
        return sAllowMultipleSignatures;
    }

    public String getProduct() {
        return product;
    }

    public String getURSServerPublicKey() {
        return ursServerPublicKey;
    }

    public String getURSClientPrivateKey() {
        return ursClientPrivateKey;
    }

    /**
     * The runtime fields are read and written under the instance lock, so a getter on one thread
     * sees a setter's write from another.
     */
    public synchronized String getId() {
        return id;
    }

    public synchronized void setId(String id) {
        this.id = id;
    }

    public synchronized String getKey() {
        return key;
    }

    public synchronized void setKey(String key) {
        this.key = key;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    public synchronized String getSSN() {
        return ssn;
    }

    public synchronized void setSSN(String ssn) {
        this.ssn = ssn;
    }

    public synchronized void setFlagPass(String flagPass) {
        this.flagPass = flagPass;
    }

    public synchronized LoginOptions.AccountType getAccountType() {
        return accountType;
    }

    public synchronized void setAccountType(LoginOptions.AccountType accountType) {
        this.accountType = accountType;
    }

    /** token不带账号类型: 沿用已记录的类型 */
    public synchronized LoginOptions.AccountType getAccountTypeByToken(String token) {
        return accountType == null ? LoginOptions.AccountType.UNKNOWN : accountType;
    }

    /** 主账号为邮箱地址时是邮箱账号, 为手机号时是手机账号 */
    public LoginOptions.AccountType getAccountTypeBySsn(String ssn) {
        // A value containing @ is EMAIL, any other non-empty value (a phone number, but also any
        // other text) is MOBILE, and null or empty is UNKNOWN.
        if (TextUtils.isEmpty(ssn)) {
            return LoginOptions.AccountType.UNKNOWN;
        }
        return ssn.contains("@") ? LoginOptions.AccountType.EMAIL : LoginOptions.AccountType.MOBILE;
    }

    public String getP_uniqueID() {
        return pUniqueID;
    }

    public String getP_uniqueID_cf() {
        return pUniqueIDcf;
    }

    /** 是否已完成给定方式的初始化({@link #INIT_OLD}, {@link #INIT_NEW}) */
    public synchronized boolean checkIfInit(int type) {
        // Needs both the bit and a non-empty id: with initState 2 and id set,
        // checkIfInit(INIT_NEW) is true and checkIfInit(INIT_OLD) false; with id empty both are
        // false.
        return (initState & type) != 0 && !TextUtils.isEmpty(id);
    }

    public synchronized void newInitDone() {
        // Or-ing keeps any bit set earlier, so marking the new way does not erase the old one.
        initState |= INIT_NEW;
    }

    public synchronized void oldInitDone() {
        initState |= INIT_OLD;
    }

    /** 退出登录: 清除账号信息, 保留初始化结果 */
    public synchronized void clearLoginData() {
        // id, key and initState are kept, so checkIfInit gives the same answer after logout.
        token = null;
        userName = null;
        ssn = null;
        flagPass = null;
        accountType = null;
    }

    /**
     * Collects the three fixed values; any left unset is null in the built config.
     */
    public static class NEConfigBuilder {
        private String product;
        private String ursServerPublicKey;
        private String ursClientPrivateKey;

        public NEConfigBuilder product(String product) {
            this.product = product;
            return this;
        }

        public NEConfigBuilder ursServerPublicKey(String key) {
            this.ursServerPublicKey = key;
            return this;
        }

        public NEConfigBuilder ursClientPrivateKey(String key) {
            this.ursClientPrivateKey = key;
            return this;
        }

        public NEConfig build() {
            return new NEConfig(product, ursServerPublicKey, ursClientPrivateKey);
        }
    }
}

/*
 * Bundles per-login switches as public fields: lock handling, the abnormal-state and leak query
 * flags, password encryption or an already-MD5 password, and the account type. Chained setters
 * fill them. A static helper cuts long passwords to a fixed length unless the username's domain is
 * on an exempt list.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.util.Commons;

public class LoginOptions {

    public static final String[] NONE_LIMIT_PWD_DOMAINS = new String[]{"mailbox.example", "premium-mail.example", "vip.portal.example"};
    public static final int B09_PWD_LIMIT_LEN = 16;
    public static final int CODE_ACCOUNT_EMAIL = 1;
    public static final int CODE_ACCOUNT_MOBILE = 2;

    /**
     * ignoreLock starts at 1, and enableIgnoreLock sets it to 0, so 0 is the enabled state.
     */
    public int ignoreLock = 1,
               abnormalQueryFlag,
               leakQueryFlag;
    public boolean encryptPassword = true,
                    alreadyMD5Password = false;
    public AccountType accuntType = AccountType.EMAIL;


    public LoginOptions() {
    }
    public LoginOptions(AccountType accountType) {
        setAccountType(accountType);
    }


    public static String fixLenOfPasswordBefore09(String username, String password) {

        String domain = null;
        int loc = TextUtils.isEmpty(username) ? -1 : username.lastIndexOf("@");
        if(loc != -1)
            domain = username.substring(loc + 1, username.length());

        return TextUtils.isEmpty(password) || password.length() <= B09_PWD_LIMIT_LEN ? password :
                Commons.inArray(domain, NONE_LIMIT_PWD_DOMAINS) ? password : password.substring(0, B09_PWD_LIMIT_LEN);

    }

    public LoginOptions disablePasswordEncrypt() {
        this.encryptPassword = false;
        return this;
    }

    public void setAlreadyMD5Password() {
        this.alreadyMD5Password = true;
    }

    public LoginOptions enableIgnoreLock() {

        this.ignoreLock = 0;
        return this;
    }

    public LoginOptions setAbnormalStateQueryFlag(int flag) {
        this.abnormalQueryFlag = flag;
        return this;
    }

    public LoginOptions queryLeakState() {
        this.leakQueryFlag = 1;
        return this;
    }


    public LoginOptions setAccountType(AccountType type) {
        // Null falls back to EMAIL, so this call never stores null.
        accuntType = type == null ? AccountType.EMAIL : type;
        return this;
    }



    public static enum AccountType {

        UNKNOWN(0),
        EMAIL(1),
        MOBILE(2);

        AccountType(int code) {
            this.code = code;
        }

        public final int code;

        /**
         * Any code other than 1 or 2, including 0, maps to UNKNOWN.
         */
        public static AccountType from(int code) {
            switch (code) {
                case 1 : return EMAIL;
                case 2 : return MOBILE;

                default:
                    return UNKNOWN;
            }
        }
    }
}

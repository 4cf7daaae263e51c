/*
 * Extends UrsUser with mobile-account details read from serialized keys: security-email, password
 * and leak flags, the mobile account name, a registration flag, the verify time and a
 * login-exception string. That string has the form message#flag, which getAbnormalFlag and
 * getAbnormalMessageCode split apart. writeLocal stores the account into NEConfig as a mobile
 * account.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.util.Commons;

public class URSAccount extends UrsUser{

    @SerializedKey("flag_secuEmail")
    public int hasSecurityEmail;

    @SerializedKey("flag_pass")
    public int hasPassword;

    @SerializedKey("isleak")
    public int isLeaked;

    @SerializedKey("ydAccount")
    public String mobileAccount;


    @SerializedKey("flag_reg")
    public int isMobileJustRegisterNow;

    public String product;

    @SerializedKey("verify_time")
    public long verifyTime;
    @SerializedKey("loginException")
    public String abnormalState;

    public URSAccount() {}


    /**
     * Only a string that splits into exactly two parts yields a flag, taken from the second part
     * through Commons.asInt with -1 as fallback. For example, E01#3 gives 3, while empty text or
     * text with no '#' gives -1.
     */
    public int getAbnormalFlag() {
        if(!TextUtils.isEmpty(abnormalState)){

            String ret [] = abnormalState.split("#");
            if(ret.length == 2)
                return Commons.asInt(ret[1], -1);
        }

        return -1;
    }

    /**
     * Returns the part before '#' when there are exactly two parts, the whole string otherwise,
     * and null when empty. For example, E01#3 gives E01.
     */
    public String getAbnormalMessageCode() {
        if(!TextUtils.isEmpty(abnormalState)){

            String ret [] = abnormalState.split("#");
            return ret.length == 2 ? ret[0] : abnormalState;

        }

        return null;
    }

    public String getAbnormalState() {
        return abnormalState;
    }

    /**
     * Always stores the account type as MOBILE, unlike UrsUser.saveToSp, which derives it. The
     * username written is the mobile account, which falls back to the SSN.
     */
    public synchronized void writeLocal(NEConfig config) {

        config.setAccountType(LoginOptions.AccountType.MOBILE);
        config.setUserName(getMobileAccount());
        config.setToken(getToken());
        config.setSSN(getMajorAccount());

    }

    public String getMajorAccount() {
        return getSSN();
    }

    /**
     * Checks the raw mobile field, so an account with only an SSN fails even though
     * getMobileAccount would fall back to it.
     */
    public boolean validate() {
        return Commons.notEmpty(mobileAccount, getSSN());
    }


    public String getMobileAccount() {
        return TextUtils.isEmpty(this.mobileAccount) ? getMajorAccount() : this.mobileAccount;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public int hasSecurityEmail() {
        return hasSecurityEmail;
    }

    public boolean hasPasswordSet() {
        // Server flags count as true only when exactly 1, and isLeaked follows the same rule.
        return hasPassword == 1;
    }


    public int isMobileJustRegisterNow() {
        return isMobileJustRegisterNow;
    }

    public boolean isLeaked() {
        return isLeaked == 1;
    }

    public String getProduct() {
        return product;
    }

    @Override
    public String toString() {

        // Prints one key:value pair per line after a leading newline. It reads through getters, so
        // fallbacks and the derived abnormal values appear.
        StringBuilder builder = new StringBuilder("\n");
        append(builder, "product", getProduct());
        append(builder, "token", getToken());
        append(builder, "ydAccount", getMobileAccount());
        append(builder, "ssn", getMajorAccount());
        append(builder, "flag_secuEmail", hasSecurityEmail());
        append(builder, "flag_pass", hasPasswordSet());
        append(builder, "isLeaked", isLeaked());
        append(builder, "loginException", getAbnormalState());
        append(builder, "abnormal flag", getAbnormalFlag());
        append(builder, "abnormal msg", getAbnormalMessageCode());
        append(builder, "vertifyTime", getVerifyTime());
        return builder.toString();
    }

    private void append(StringBuilder builder, String key, Object value) {
        builder.append(key).append(":").append(value).append("\n");
    }

    /**
     * Replaces the inherited username with the mobile account, or the SSN when that is empty, so
     * the username field is never consulted.
     */
    @Override
    public String getUsername() {
        return getMobileAccount();
    }
}

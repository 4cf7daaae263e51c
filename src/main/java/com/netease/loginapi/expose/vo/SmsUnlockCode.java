/*
 * Holds a number and an unlock code. Being a URSErrorInfo subclass, it is accepted wherever that
 * type is, and toString prints both values.
 */
package com.netease.loginapi.expose.vo;

public class SmsUnlockCode extends URSErrorInfo {

    public String number, unlockCode;


    public SmsUnlockCode(String number, String unlockCode) {
        this.number = number;
        this.unlockCode = unlockCode;
    }

    public String getNumber() {
        return number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("unlockCode:"+unlockCode)
                .append(" number:"+number);
        return builder.toString();
    }
}

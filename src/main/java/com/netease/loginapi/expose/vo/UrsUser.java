/*
 * Base user record of SSN, token and username. Its getters turn null into an empty string, and the
 * username falls back to the SSN. saveToSp copies all of it into an NEConfig.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;

public class UrsUser {

    public String ssn, token, username;

    public UrsUser() {}
    public UrsUser(String ssn, String username, String token) {
        this.ssn = ssn;
        this.token = token;
        // An empty username is replaced by the SSN at construction.
        this.username = TextUtils.isEmpty(username) ? ssn : username;
    }


    public void saveToSp(NEConfig config) {

        if(null != config) {

            config.setUserName(getUsername());
            config.setSSN(getSSN());
            config.setToken(getToken());

            // The account type comes from the token when one is present and from the SSN
            // otherwise. A null config skips all writes.
            config.setAccountType(TextUtils.isEmpty(getToken())
                   ? config.getAccountTypeBySsn(getSSN())
                   : config.getAccountTypeByToken(getToken()));
        }
    }

    public String getSSN() {
        return ssn == null ? "" : ssn;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public String getUsername() {
        return TextUtils.isEmpty(username) ? getSSN() : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so a null SSN or token prints as null here.
        return "[SSN]:" + ssn + '\n' +
               "[Username]:" + getUsername() + '\n' +
               "[Token]:" + token;
    }
}

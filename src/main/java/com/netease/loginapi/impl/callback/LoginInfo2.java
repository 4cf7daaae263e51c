/*
 * Plain holder for a user name, a token and an ssn, all public fields. Only the user name and
 * token have accessors, so ssn is read and written directly.
 */
package com.netease.loginapi.impl.callback;

public class LoginInfo2 {
    public String userName;
    public String token;
    public String ssn;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

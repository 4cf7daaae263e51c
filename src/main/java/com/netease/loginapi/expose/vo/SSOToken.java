/*
 * Pairs a single-sign-on token with the username it belongs to.
 */
package com.netease.loginapi.expose.vo;

public class SSOToken {

    public String token;
    public String username;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

}

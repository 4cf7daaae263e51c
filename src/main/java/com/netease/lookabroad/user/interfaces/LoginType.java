/*
 * Lists two login types, one for binding a phone and one for logging in with a phone.
 */
package com.netease.lookabroad.user.interfaces;

public enum LoginType {
    BIND_PHONE(1),
    LOGIN_PHONE(2);

    LoginType(int value) {}
}

/*
 * Out-parameter the native crypto calls fill; callers read errorCode, where 0 means success.
 */
package com.netease.cloudmusic.crypto.caesar;

public class ErrorObj {
    int errorCode;
    String message;
}

/*
 * Receives a fetched push token; FcmHelper calls it only with non-empty tokens.
 */
package com.netease.cloudmusic.core.fcm;

interface TokenCallback {
    void onTokenReceived(String token);
}

/*
 * Holds static telecom proxy endpoints for HTTP and HTTPS. DataPackageManager.parseProxyConfig
 * replaces the host and port defaults when a stored telecom config carries http-2 or https
 * entries.
 */
package com.netease.cloudmusic.network.datapackage;

import android.annotation.SuppressLint;

import com.netease.cloudmusic.utils.AesUtils;

@SuppressLint("IllegalNamingError")
public final class TelecomProxyConfig {

    /**
     * Decrypted once at class load with the shared key.
     */
    public static final String telecomSecret = new String(AesUtils.decrypt(AesUtils.hexToBytes("206204B9337079D34C67F3C4EA66C21B377FA38363B30801CDB96BB8860967C7D4F74BBEFFF0D4A8701EF8C8DA657E69"), "bc31b492d97541d4"));
    public static String telecomHttpHost = "14.146.228.46";
    public static int telecomHttpPort = 80;

    public static String telecomHttpsHost = "14.146.228.46";
    public static int telecomHttpsPort = 9443;

}

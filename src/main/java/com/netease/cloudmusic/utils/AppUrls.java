package com.netease.cloudmusic.utils;

import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.network.NetworkFacade;

/**
 * Where the app's api lives and how it is called: the api host, https and eapi (encrypted
 * params) switches, and the marks that tell app apis from live-stream apis.
 */
public class AppUrls {
    /** The app's release domain; api urls under it keep their params encrypted. */
    public static final String mainDomain = "liveapp.example";
    /** Path segment of the live-stream apis. */
    public static final String PLAYLIVE_API_MARK = "mlivestream";

    /** The api host the app calls now (follows the debug domain setting). */
    public static String getHost() {
        return NetworkFacade.getInstance().getDomainConfig().getApiHost();
    }

    public static boolean isHttpsEnabled() {
        return !AppUtils.isDebuggable() || HttpsConfig.isApiHttpsEnabled();
    }

    /** Whether api params go encrypted (eapi): the packet-encryption setting. */
    public static boolean isEapiEnabled() {
        return DomainConfig.isEncryptionSaved();
    }
}

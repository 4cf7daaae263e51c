package com.netease.cloudmusic.network.interceptor;

import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.utils.AppUtils;

/**
 * Which hosts api calls reach over https: the app's own domains, always in release builds and in
 * debug builds when api https is switched on.
 */
public class HostChecker {
    public static boolean matchesHost(String host) {
        if (AppUtils.isDebuggable() && !HttpsConfig.isApiHttpsEnabled()) {
            return false;
        }
        DomainConfig config = NetworkFacade.getInstance() == null ? null : NetworkFacade.getInstance().getDomainConfig();
        return config != null && config.isUnderDomain(host);
    }
}

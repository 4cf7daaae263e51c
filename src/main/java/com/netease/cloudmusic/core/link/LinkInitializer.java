/*
 * Sets up link configuration by initializing DefaultLinkConfig first, then registering a
 * LinkConfigImpl built from configString as the ILinkConfig service.
 */
package com.netease.cloudmusic.core.link;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ilink.ILinkConfig;

public final class LinkInitializer {

    public static final void init(String configString) {
        DefaultLinkConfig.INSTANCE.initConfig();
        ServiceLocator2.registerService(ILinkConfig.class, new LinkConfigImpl(configString));
    }
}

/*
 * Installs a new OverseaShareImpl as the IShareService in ServiceLocator2 each time register is
 * called; the instance field holds no state, and register needs none.
 */
package com.netease.cloudmusic.live.overseas;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.share.framework.IShareService;

public final class OverseaShareRegistrar {
    public static final OverseaShareRegistrar instance = new OverseaShareRegistrar();

    private OverseaShareRegistrar() {
    }

    public static void register() {
        ServiceLocator2.register(IShareService.class, new OverseaShareImpl());
    }
}

/*
 * Registers a new SessionImpl as the ISession service in ServiceLocator2, so later lookups of
 * ISession get it.
 */
package com.netease.cloudmusic.core.data;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;

public class SessionBootstrap {
    public static void register() {
        ServiceLocator2.registerService(ISession.class, new SessionImpl());
    }
}

/*
 * Registers the LocationImpl singleton as the LocationProvider service, so later lookups of that
 * service resolve to it.
 */
package com.netease.cloudmusic.core.location;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.LocationProvider;

public class LocationBootstrap {

    public static void register() {
        ServiceLocator2.registerService(LocationProvider.class, LocationImpl.getInstance());
    }
}

package com.netease.lookabroad.stubserver;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.core.data.DataInitializer;
import com.netease.cloudmusic.core.customconfig.CustomConfigRegistry;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig;

import java.lang.reflect.Proxy;

/**
 * The app's network as the debug start and CommonModuleInit.initNetworkAndLogin set it up, on a
 * server with an empty state that the domain setting names: the shared setup of the tests that
 * go through the app's own services.
 */
public final class AppNetwork {
    private AppNetwork() {
    }

    public static StubServer start() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        PermissionUtils.setPermissionRequestNeeded(false);
        StubServer server = StubServer.startFor(app);
        DomainConfig.getInstance().refreshDomains();
        DataInitializer.init();
        CustomConfigRegistry.registerDefault(null);
        NetworkFacade.init(NetworkConfig.getInstance());
        // the statistics module is not part of these jobs: its calls go nowhere
        ServiceLocator2.registerService(IStatistic.class, (IStatistic) Proxy.newProxyInstance(
                AppNetwork.class.getClassLoader(), new Class<?>[]{IStatistic.class}, (proxy, method, args) -> null));
        return server;
    }
}

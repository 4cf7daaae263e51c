package com.netease.cloudmusic.core.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ilink.ILinkConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The link table the app's start registers: asset defaults, then what the config server delivers. */
@RunWith(RobolectricTestRunner.class)
// the app's full start, in a sandbox of its own (a package list that instruments nothing): the config
// version another test of the start's sandbox left must not hide the newer config from this one
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.netease.cloudmusic.core.link.LinkConfigTest.OwnSandbox")
public class LinkConfigTest {

    @Test
    public void linkComesFromTheAssetThenFromTheFetchedConfig() throws Exception {
        ILinkConfig links = ServiceLocator2.getService(ILinkConfig.class);
        String domain = NetworkFacade.getInstance().getDomainConfig().getAppDomain();
        assertEquals("https://" + domain + "/h5/user_wallet?language=en",
                links.urlStringForKey("user_wallet", "language", "en"));

        StubServer.current().store().config.publish("", "link#user_wallet", "https://pay.example/${uid}/wallet");
        // any API answer now announces the newer config, which the app downloads
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(json -> json, false);
        String url = "";
        for (int i = 0; i < 1000 && !url.startsWith("https://pay"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            url = links.urlStringForKey("user_wallet", "uid", "7 a");
        }
        assertEquals("https://pay.example/7%20a/wallet", url);
    }

    @Test
    public void unknownKeyGivesEmptyAndQueryMustComeInPairs() {
        ILinkConfig links = ServiceLocator2.getService(ILinkConfig.class);
        assertEquals("", links.urlStringForKey("no_such_page"));
        assertThrows(QueryParamException.class, () -> links.urlStringForKey("user_wallet", "uid"));
    }
}

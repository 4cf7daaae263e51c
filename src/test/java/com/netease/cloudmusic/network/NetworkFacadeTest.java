/*
 * Runs NetworkRequests and NetworkFacade against the server from AppNetwork. It checks the API
 * host, the session cookie set by an anonymous login, a nickname written and read back, and the
 * exception for an unknown user. startAppNetwork is package-visible and static, so the other
 * network tests in this package start their server and the network layer's start-up state through
 * it.
 */
package com.netease.cloudmusic.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.abtest2.ABTestManagerProvider;
import com.netease.cloudmusic.abtest2.ABTestRegistry;
import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;

import d.g.flags.FeatureFlags;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The app's request classes against the API stand-in, at the host the debug domain setting names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkFacadeTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = startAppNetwork();
    }

    /** The API stand-in with what the app's network layer reads at start (app ground, A/B flags). */
    static StubServer startAppNetwork() {
        // The server comes first in this helper, ahead of the app-ground, A/B registry and manager
        // steps.
        StubServer server = AppNetwork.start();
        AppGroundInitializer.install(ApplicationProvider.getApplicationContext());
        ABTestRegistry.register(new FeatureFlags());
        ABTestManagerProvider.create();
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eapiRequestsKeepTheSessionCookieAndReadBackWhatWasWritten() throws Exception {
        // The API host from the domain config equals the server's host, so every request here
        // reaches this server.
        assertEquals(server.host(), NetworkFacade.getInstance().getDomainConfig().getApiHost());
        assertNotNull(ServiceLocator2.getService(INetworkService.class));

        JSONObject login = NetworkRequests.newRequest("middle/account/anonymous/login")
                .parseJson(json -> json, false);
        assertEquals(200, login.getInt("code"));
        // The anonymous login stores a MIDDLE_U cookie, which later requests send as the session.
        assertTrue(NetworkFacade.getInstance().getCookieStore().cookieExists("MIDDLE_U"));

        JSONObject updated = NetworkRequests.newRequest("mimo/user/basic/info/update")
                .addQueryParam("nickname", "Rowan").parseJson(json -> json, false);
        assertEquals(200, updated.getInt("code"));
        JSONObject info = NetworkRequests.newRequest("mimo/user/basic/info/get")
                .parseJson(json -> json.getJSONObject("data"), false);
        assertEquals("Rowan", info.getString("nickname"));
        // Only info/get is counted, and it ran once; the login and update calls do not add to this
        // count.
        assertEquals(1, server.hits("mimo/user/basic/info/get"));
    }

    @Test
    public void unknownUserAnswerIsThrownAsResponseException() {
        // The login gives the request a session, so the failure comes from the user lookup.
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(json -> json, false);
        try {
            NetworkRequests.newRequest("mimo/user/basic/info/get").addQueryParam("userId", "987654")
                    .parseJson(json -> json, false);
            fail();
        } catch (ResponseException e) {
            // The server's answer for this user is expected to carry code 3 in the thrown
            // exception.
            assertEquals(3, e.getCode());
        }
    }
}

package com.netease.lookabroad.stubserver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's debug domain setting leads its API url to the server, one server per process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainSettingTest {

    @Test
    public void appApiUrlNamesTheServerAndANewAppStartsEmpty() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        StubServer server = StubServer.startFor(app);
        DomainConfig.getInstance().refreshDomains();
        assertEquals(server.baseUrl(), DomainConfig.getInstance().getApiUrl());

        Device device = new Device(server);
        device.post("/api/middle/account/anonymous/login");
        assertEquals(200, device.post("mimo/user/basic/info/get").getInt("code"));

        // the app keeps its url for the process: the next app gets the same port, no sessions
        StubServer next = StubServer.startFor(app);
        assertEquals(server.port(), next.port());
        assertEquals(301, device.post("mimo/user/basic/info/get").getInt("code"));
    }
}

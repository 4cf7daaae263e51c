/*
 * Starts the app's network with AppNetwork, rebuilds the cookie store and takes the deviceId
 * cookie out of it. The value is URL-decoded, Base64-decoded and split on tabs. Fields 1 and 3 are
 * checked, and the whole value is compared with NetworkUtils.getDeviceId2. The server is stopped
 * in finally.
 */
package com.netease.cloudmusic.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;

/** The deviceId cookie every request carries is built from the device-id SDK's local id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdCookieTest {

    @Test
    public void deviceIdCookieCarriesTheLocalId() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // ANDROID_ID is written before the network starts, so the cookie built below includes it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f0c3b9d2e4f67");
        StubServer server = AppNetwork.start();
        try {
            AbsCookieStore cookies = NetworkFacade.getInstance().getCookieStore();
            cookies.clearAndInitCookie();
            String id = null;
            // If several deviceId cookies exist, the last one wins. If there are none, id stays
            // null and URLDecoder.decode throws.
            for (Cookie cookie : cookies.getAllCookies()) {
                if (cookie.name().equals("deviceId")) {
                    id = cookie.value();
                }
            }
            String[] fields = new String(Base64.decode(URLDecoder.decode(id, "UTF-8"), Base64.NO_WRAP),
                    StandardCharsets.UTF_8).split("\t");
            // imei, Wi-Fi id (none here: the placeholder), ANDROID_ID, the SDK's local id
            assertEquals("02:00:00:00:00:00", fields[1]);
            // Field 3 of the decoded value is the ANDROID_ID set above.
            assertEquals("5a1f0c3b9d2e4f67", fields[3]);
            // kept: the same id on the next start
            assertEquals(id, NetworkUtils.getDeviceId2());
        } finally {
            server.stop();
        }
    }
}

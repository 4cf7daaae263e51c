/*
 * Covers FCM push handling against the stub server started in setUp. FcmInitializer gets a proxy
 * PushListener that writes each callback into heard. One test registers and then quits the device
 * token through FcmRegistrar and counts the server calls. Another feeds payload intents to
 * FcmNotificationService. A third passes tap intents to FcmIntentHandler, which routes only
 * payloads that carry resource addresses. waitFor polls heard's size while idling the main looper,
 * because registration finishes later.
 */
package com.netease.cloudmusic.core.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ifcm.FcmRegistrar;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.cloudmusic.push.PushConfig;
import com.netease.cloudmusic.push.PushListener;
import com.netease.cloudmusic.push.PushMeta;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcmPushTest {
    /**
     * Callback log written by the proxy listener, in arrival order.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        server = AppNetwork.start();
        // onPushRegistered is logged with its first three arguments; any other method whose first
        // argument is a PushMeta is logged with its resUrl; all other calls are ignored, and every
        // call returns null.
        PushListener listener = (PushListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PushListener.class}, (proxy, method, args) -> {
                    if ("onPushRegistered".equals(method.getName())) {
                        heard.add(method.getName() + " " + args[0] + " " + args[1] + " " + args[2]);
                    } else if (args != null && args[0] instanceof PushMeta) {
                        heard.add(method.getName() + " " + ((PushMeta) args[0]).resUrl);
                    }
                    return null;
                });
        FcmInitializer.initialize(app, new PushConfig.Builder().setListener(listener).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until heard has n entries or 10 seconds pass, idling the main looper between checks.
     */
    private void waitFor(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (heard.size() < n && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void deviceTokenIsRegisteredOnTheServerAndDeletedOnQuit() throws Exception {
        // as MainActivity does once the user is in
        ServiceLocator2.getService(FcmRegistrar.class).register();
        waitFor(1);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Registration reports true with the same token FirebaseMessaging returns, and the manager
        // keeps that token.
        assertEquals("[onPushRegistered true " + token + " true]", heard.toString());
        assertEquals(token, FcmPushManager.getInstance().getDeviceToken());

        ServiceLocator2.getService(FcmRegistrar.class).quit();
        waitFor(2);
        // Quitting reports false with the same token; the server saw two calls, one to register
        // and one to delete.
        assertEquals("onPushRegistered false " + token + " true", heard.get(1));
        assertEquals(2, server.hits("user/register/device"));
    }

    @Test
    public void arrivedPushReachesTheListenerAndIsAnnounced() {
        Intent push = new Intent().putExtra("payload", "{\"pushId\":7,\"resUrl\":\"lookabroad://room?id=3\"}");
        // A payload with a resUrl reaches onPushReceived, and a "receive_notification_event"
        // broadcast is sent.
        Robolectric.buildService(FcmNotificationService.class, push).create().startCommand(0, 1);
        assertEquals("[onPushReceived lookabroad://room?id=3]", heard.toString());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "receive_notification_event".equals(i.getAction())));

        heard.clear();
        // An empty payload reaches no listener method.
        Robolectric.buildService(FcmNotificationService.class, new Intent().putExtra("payload", "")).create().startCommand(0, 2);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void tappedPushIsRoutedOnlyWithAResourceUrl() {
        // A payload with a resUrls array is handled (true) and reported as clicked; the logged
        // resUrl is empty because the payload has only resUrls.
        assertTrue(FcmIntentHandler.handleIntent(new Intent().putExtra("payload", "{\"resUrls\":[\"lookabroad://home\"]}")));
        assertEquals("[onPushClicked ]", heard.toString());
        // A payload with only a pushId, or no payload at all, is not handled and notifies nothing.
        assertFalse(FcmIntentHandler.handleIntent(new Intent().putExtra("payload", "{\"pushId\":8}")));
        assertFalse(FcmIntentHandler.handleIntent(new Intent()));
        assertEquals(1, heard.size());
    }
}

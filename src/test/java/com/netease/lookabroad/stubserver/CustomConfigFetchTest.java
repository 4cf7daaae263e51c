/*
 * Checks that the app's own custom-config service, wired to the stub server by AppNetwork, fetches
 * the config the test published and notifies its listeners. The test publishes a value, registers
 * a listener and calls fetch. It then polls until the listener has run, reads the value back
 * through the service and counts the server's hits.
 */
package com.netease.lookabroad.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;


/** The custom config the start path fetches, through the app's own config service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomConfigFetchTest {
    private final StubServer server = AppNetwork.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 300 times, each time running the main looper's pending tasks and then sleeping
     * 10 ms, about three seconds plus task time. The final assert fails the test if the condition
     * never came true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void customConfigIsWhatTheOperatorPublished() throws Exception {
        server.store().config.publish("", "config#version_config", new JSONObject().put("appcode", 999999));
        ICustomConfig config = ServiceLocator2.getService(ICustomConfig.class);
        // A CopyOnWriteArrayList, so an add from any thread is seen by the polling loop.
        List<Boolean> updated = new CopyOnWriteArrayList<>();
        // The lambda returns Unit as the Kotlin listener type requires.
        config.addListener(() -> {
            updated.add(true);
            return kotlin.Unit.INSTANCE;
        });
        config.fetch();
        waitFor(() -> !updated.isEmpty());
        assertEquals(999999, ((Number) config.getCustomSettingConfig(0, "config#version_config", "appcode")).intValue());
        // Exactly one hit on the full delivery path: the single fetch made a single request.
        assertEquals(1, server.hits("middle/clientcfg/config/full/delivery"));
    }
}

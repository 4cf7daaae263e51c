/*
 * Puts one web request with status 404 into the shared WebRequestCounter. It checks that contains
 * finds it when asked about error requests and does not find it otherwise.
 */
package com.netease.mam.agent.tracer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.mam.agent.webview.WebRequestInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web request counter keeps correct and error requests apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestCounterTest {

    @After
    public void tearDown() {
        // The counter is a singleton, so it is cleared after each test to keep entries from
        // reaching other tests.
        WebRequestCounter.getInstance().clear();
    }

    @Test
    public void containsLooksInTheMapThatGetUses() {
        WebRequestCounter counter = WebRequestCounter.getInstance();
        counter.put("http://a.test/x.png", new WebRequestInfo.Builder().setUrl("http://a.test/x.png").setStatusCode(404).build());

        // A 404 is an error request, so it is found with true and not with false.
        assertTrue(counter.contains("http://a.test/x.png", true));
        assertFalse(counter.contains("http://a.test/x.png", false));
    }
}
